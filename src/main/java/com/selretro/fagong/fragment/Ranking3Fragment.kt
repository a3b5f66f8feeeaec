/*
 * Shows the good-review ranking in a RecyclerView, filled from MainModel.getHighOpinionList.
 * bindEvent sets up an empty adapter, then initData configures pull-to-refresh and requests the
 * list. Each successful response overwrites the adapter's rows. Pulling down to refresh sets page
 * back to 1 and fetches the list again. The adapter is lateinit, so a response must not arrive
 * before bindEvent has run.
 */
package com.selretro.fagong.fragment

import android.os.Bundle

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.Ranking3Adapter
import com.selretro.fagong.base.BaseAppFragment
import com.selretro.fagong.bean.PhbBean
import com.selretro.fagong.manager.model.MainModel
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import kotlinx.android.synthetic.main.fragment_ranking3.*

/**
 * 好评榜
 */
class Ranking3Fragment : BaseAppFragment() {

    companion object {
        /**
         * Keeps the id in the arguments Bundle under the key "id", so it survives when the
         * framework re-creates the fragment.
         */
        fun newInstance(id: String): Ranking3Fragment {
            val fragment = Ranking3Fragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
    
    private lateinit var mRanking3Adapter: Ranking3Adapter
    var page = 1
    val mMainModel = MainModel()

    override fun initView(): Int = R.layout.fragment_ranking3

    override fun bindEvent() {
        // The list stays empty until the first successful getHighOpinionList response.
        mRanking3Adapter = Ranking3Adapter(mContext, mutableListOf(), R.layout.adapter_ranking3)
        rvOrder.adapter = mRanking3Adapter
        // A change duration of 0 removes the change animation when rows are replaced.
        rvOrder.itemAnimator?.changeDuration = 0
    }
    override fun initData() {
        refreshStyle(refreshView,mContext,true,true)
        refreshView.setFloatRefresh(true) //设置浮球刷新
        refreshView.setOnRefreshListener(RefreshListener())
        refreshView.startRefresh()
        getHighOpinionList()
    }

    fun getHighOpinionList(){
        // Each outcome, success or error, cancels this progress view.
        showLoadingProgress("")
        mMainModel.getHighOpinionList(object :BaseCallback<BaseResponse<List<PhbBean>>>(){
            override fun onSuccess(result: BaseResponse<List<PhbBean>>) {
                cancelLoadingProgress()
                // Casting to MutableList is needed because updateData takes that type.
                mRanking3Adapter.updateData(result.data as MutableList<PhbBean>)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    inner class RefreshListener : RefreshListenerAdapter() {
        override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
            super.onRefresh(refreshLayout)
            page = 1
            getHighOpinionList()
            refreshView?.finishRefreshing()
        }

        override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
            super.onLoadMore(refreshLayout)
            page++
            refreshView?.finishLoadmore()
        }
    }

}
