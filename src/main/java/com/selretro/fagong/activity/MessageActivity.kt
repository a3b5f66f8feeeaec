/*
 * Notice list screen: bindEvent builds an empty adapter, initData loads the notices, and a
 * successful request replaces the adapter's data. Tapping a row opens MessageInfoActivity with
 * that notice's title and remark under the keys "title" and "content", which that screen reads
 * back.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.view.View
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.MessageAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.bean.NoticeBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseAppActivity() {

    val mMainModel: MainModel = MainModel()

    override fun initView(): Int = R.layout.activity_message

    override fun bindEvent(savedInstanceState: Bundle?) {
        tvTitle.text = "消息列表"
        ivReturn.setOnClickListener { ActivityStackManager.getInstances().finish() }
        // Starts with an empty list so the RecyclerView can be bound before the request returns.
        mMessageAdapter = MessageAdapter(mContext, mutableListOf(), R.layout.adapter_message)
        mMessageAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val bundle = Bundle()
                bundle.putString("title", mMessageAdapter.getItem(position).title)
                bundle.putString("content", mMessageAdapter.getItem(position).remark)
                openActivity(MessageInfoActivity::class.java, bundle)
            }
        })
        rvRecyclerView.adapter = mMessageAdapter
        // A change duration of 0 turns off the change animation when rows are rebound after a data
        // update.
        rvRecyclerView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        getNoticeList()
    }

    fun getNoticeList() {
        showLoadingProgress("")
        mMainModel.getNoticeList(object : BaseCallback<BaseResponse<List<NoticeBean>>>() {
            override fun onSuccess(result: BaseResponse<List<NoticeBean>>) {
                cancelLoadingProgress()
                // Each successful load replaces the adapter's list in one batch; the loading
                // indicator is cleared first on both paths.
                mMessageAdapter.updateData(result.data as MutableList<NoticeBean>)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    // Assigned in bindEvent; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var mMessageAdapter: MessageAdapter
}
