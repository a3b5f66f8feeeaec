/*
 * Screen that loads the list from MainModel.getMyConsultCaseList into a MyAnyuanAdapter. bindEvent
 * sets up an empty adapter and its row clicks, and initData starts the request. A successful
 * response replaces the adapter data. Tapping a row opens CaseDetailsActivity with the row's id in
 * the bundle under "id".
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.view.View
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.MyAnyuanAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.bean.AnYuanBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import kotlinx.android.synthetic.main.activity_my_anyuan.*

class MyAnyuanActivity : BaseAppActivity() {

    val mMainModel: MainModel = MainModel()

    override fun initView(): Int = R.layout.activity_my_anyuan

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener { ActivityStackManager.getInstances().finish() }
        tvTitle.text = "我的案源"
        mMyAnyuanAdapter = MyAnyuanAdapter(mContext, mutableListOf(), R.layout.adapter_my_anyuan)
        mMyAnyuanAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val bundle = Bundle()
                // A null id is sent as an empty string, so CaseDetailsActivity always receives the
                // "id" key.
                bundle.putString("id", mMyAnyuanAdapter.getItem(position).id ?: "")
                openActivity(CaseDetailsActivity::class.java, bundle)
            }
        })
        rvRecyclerView.adapter = mMyAnyuanAdapter
        // A change duration of 0 turns off the change animation when rows are rebound after
        // updateData.
        rvRecyclerView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        getMyConsultCaseList()
    }

    fun getMyConsultCaseList() {
        showLoadingProgress("")
        mMainModel.getMyConsultCaseList(object : BaseCallback<BaseResponse<List<AnYuanBean>>>() {
            override fun onSuccess(result: BaseResponse<List<AnYuanBean>>) {
                cancelLoadingProgress()
                // The loading indicator is cleared before the data swap; on error the list keeps
                // its previous contents and only a toast is shown.
                mMyAnyuanAdapter.updateData(result.data as MutableList<AnYuanBean>)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    // Assigned in bindEvent, which must run before any row click or response touches it.
    private lateinit var mMyAnyuanAdapter: MyAnyuanAdapter
}
