/*
 * Shows the income ranking in a RecyclerView, filled from MainModel.getIncomeList. bindEvent
 * builds the adapter with no rows, and initData then configures the pull-to-refresh view and
 * requests the list. Every successful response replaces the adapter's rows. A pull-down refresh
 * sets page back to 1 and asks for the list again. Because the adapter is lateinit, bindEvent has
 * to run before a response comes back.
 */
package com.selretro.fagong.fragment

import android.os.Bundle

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.Ranking2Adapter
import com.selretro.fagong.base.BaseAppFragment
import com.selretro.fagong.bean.PhbBean
import com.selretro.fagong.manager.model.MainModel
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import kotlinx.android.synthetic.main.fragment_ranking2.*

/**
 * 收益榜
 */
class Ranking2Fragment : BaseAppFragment() {

    companion object {
        /**
         * Stores the id in the arguments Bundle under "id", which the framework keeps when it
         * re-creates the fragment.
         */
        fun newInstance(id: String): Ranking2Fragment {
            val fragment = Ranking2Fragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
    
    private lateinit var mRanking2Adapter: Ranking2Adapter
    var page = 1
    val mMainModel = MainModel()

    override fun initView(): Int = R.layout.fragment_ranking2

    override fun bindEvent() {
        // There are no rows until getIncomeList succeeds.
        mRanking2Adapter = Ranking2Adapter(mContext, mutableListOf(), R.layout.adapter_ranking2)
        rvOrder.adapter = mRanking2Adapter
        // Setting changeDuration to 0 disables the change animation, so updated rows appear
        // without a fade.
        rvOrder.itemAnimator?.changeDuration = 0
    }
    override fun initData() {
        refreshStyle(refreshView,mContext,true,true)
        refreshView.setFloatRefresh(true) //设置浮球刷新
        refreshView.setOnRefreshListener(RefreshListener())
        refreshView.startRefresh()
        getIncomeList()
    }

    fun getIncomeList(){
        // Success and error both call cancelLoadingProgress, so this progress view never stays on
        // screen after the request ends.
        showLoadingProgress("")
        mMainModel.getIncomeList(object :BaseCallback<BaseResponse<List<PhbBean>>>(){
            override fun onSuccess(result: BaseResponse<List<PhbBean>>) {
                cancelLoadingProgress()
                // The response's List is cast to MutableList because updateData takes that type.
                mRanking2Adapter
                    .updateData(result.data as MutableList<PhbBean>)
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
            getIncomeList()
            refreshView?.finishRefreshing()
        }

        override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
            super.onLoadMore(refreshLayout)
            page++
            refreshView?.finishLoadmore()
        }
    }

}
