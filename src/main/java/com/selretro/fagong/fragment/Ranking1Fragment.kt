/*
 * Shows a ranking list in a RecyclerView, filled from MainModel.getCompositeList. bindEvent
 * creates the adapter with an empty list, then initData sets up the pull-to-refresh view and
 * requests the list, and each successful response replaces the adapter's data. A pull-down refresh
 * sets page back to 1 and requests the list again. The adapter field is lateinit, so bindEvent
 * must run before any response arrives.
 */
package com.selretro.fagong.fragment

import android.os.Bundle

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.Ranking1Adapter
import com.selretro.fagong.base.BaseAppFragment
import com.selretro.fagong.bean.PhbBean
import com.selretro.fagong.manager.model.MainModel
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import kotlinx.android.synthetic.main.fragment_ranking.*

/**
 * 排行榜
 */
class Ranking1Fragment : BaseAppFragment() {

    companion object {
        /**
         * Puts the given id in the arguments Bundle under the key "id", so the value is kept when
         * the framework re-creates the fragment.
         */
        fun newInstance(id: String): Ranking1Fragment {
            val fragment = Ranking1Fragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
    
    private lateinit var mRanking1Adapter: Ranking1Adapter
    var page = 1
    val mMainModel = MainModel()

    override fun initView(): Int = R.layout.fragment_ranking

    override fun bindEvent() {
        // The adapter starts with an empty list and gets its rows only when getCompositeList
        // succeeds.
        mRanking1Adapter = Ranking1Adapter(mContext, mutableListOf(), R.layout.adapter_ranking1)
        rvOrder.adapter = mRanking1Adapter
        // A zero change duration turns off the change animation, so rows replaced by a new
        // response are redrawn at once.
        rvOrder.itemAnimator?.changeDuration = 0
    }
    override fun initData() {
        refreshStyle(refreshView,mContext,true,true)
        refreshView.setFloatRefresh(true) //设置浮球刷新
        refreshView.setOnRefreshListener(RefreshListener())
        refreshView.startRefresh()
        getCompositeList()
    }

    fun getCompositeList(){
        // Both callbacks below cancel this progress view, so it is dismissed whether the request
        // succeeds or fails.
        showLoadingProgress("")
        mMainModel.getCompositeList(object :BaseCallback<BaseResponse<List<PhbBean>>>(){
            override fun onSuccess(result: BaseResponse<List<PhbBean>>) {
                cancelLoadingProgress()
                // updateData takes a MutableList, so the response's List is cast to that type.
                mRanking1Adapter.updateData(result.data as MutableList<PhbBean>)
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
            getCompositeList()
            refreshView?.finishRefreshing()
        }

        override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
            super.onLoadMore(refreshLayout)
            page++
            refreshView?.finishLoadmore()
        }
    }

}
