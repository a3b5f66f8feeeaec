/*
 * Shows the user's withdrawal history in a RecyclerView. bindEvent creates WithdrawalAdapter with
 * an empty list and attaches it, then initData calls getWithdrawLog, which fetches the records
 * through MainModel and hands them to the adapter. mWithdrawalAdapter is lateinit, so
 * getWithdrawLog depends on bindEvent having run first. The list loads once per creation and is
 * not reloaded in onResume.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.WithdrawalAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.WithdrawLogBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

class WithdrawalListActivity : BaseAppActivity() {
    override fun initView(): Int {
        return R.layout.activity_withdrawal_list
    }

    private lateinit var  mWithdrawalAdapter: WithdrawalAdapter
    val mMainModel = MainModel()
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        findViewById<TextView>(R.id.tvTitle).setText("提现记录")
        mWithdrawalAdapter = WithdrawalAdapter(mContext, arrayListOf(), R.layout.adapter_withdrawal)
        findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = mWithdrawalAdapter
        // A change duration of 0 stops change animations from cross-fading rows when the data is
        // replaced.
        findViewById<RecyclerView>(R.id.rvRecyclerView).itemAnimator?.changeDuration = 0

    }

    override fun initData() {
        getWithdrawLog()
    }

    fun getWithdrawLog() {
        showLoadingProgress("")
        mMainModel.getWithdrawLog(object :
            BaseCallback<BaseResponse<List<WithdrawLogBean>>>() {
            override fun onSuccess(result: BaseResponse<List<WithdrawLogBean>>) {
                cancelLoadingProgress()
                // The adapter keeps its initial empty list until this response arrives.
                mWithdrawalAdapter.updateData(result.data as MutableList<WithdrawLogBean>)

            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                // On failure the list stays as it was, and only the message is shown.
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
