/*
 * Settings hub that opens the password, privacy and agreement screens and handles logout and
 * account deletion, each behind a confirmation dialog. Logout and successful deletion both clear
 * the stored TOKEN, finish every activity through ActivityStackManager and open LoginActivity, in
 * that order. Deletion waits for the MainModel request to succeed, while logout acts locally at
 * once.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.manager.SharedPreferencesManager
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.dialog.MessageDialog
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

class SettingActivity : BaseAppActivity() {

    val mMainModel = MainModel()

    override fun initView(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish()
        }

        findViewById<TextView>(R.id.tvTitle).text = "设置"

        // tvLPwd opens LpwdActivity and tvAPwd opens SetPwdActivity, and no data is passed to
        // either screen.
        findViewById<TextView>(R.id.tvLPwd).setOnClickListener {
            openActivity(LpwdActivity::class.java)
        }

        findViewById<TextView>(R.id.tvAPwd).setOnClickListener {
            openActivity(SetPwdActivity::class.java)
        }

        findViewById<TextView>(R.id.tvYszc).setOnClickListener {
            openActivity(YszcActivity::class.java)
        }

        findViewById<TextView>(R.id.tvYhxy).setOnClickListener {
            openActivity(YhxyActivity::class.java)
        }

        // Only the confirm button gets a handler, through onTrue, so the deletion request runs
        // only after the user confirms.
        findViewById<TextView>(R.id.tvZx).setOnClickListener {
            MessageDialog(mContext)
                    .setLabel("温馨提示")
                    .setMessage("确定要注销账号吗？")
                    .setRightBtn("确定")
                    .setGravity(Gravity.CENTER)
                    .setLeftBtn("取消")
                    .setEvent(object : MessageDialog.Event {
                        override fun onTrue() {
                            getDeleteLawyer()
                        }
                    })
                    .showView()
        }


        findViewById<TextView>(R.id.tvOut).setOnClickListener {
            MessageDialog(mContext)
                    .setLabel("温馨提示")
                    .setMessage("确定要退出登录吗？")
                    .setRightBtn("确定")
                    .setGravity(Gravity.CENTER)
                    .setLeftBtn("取消")
                    .setEvent(object : MessageDialog.Event {
                        override fun onTrue() {
                            // Overwrites the token with an empty string before the activity stack
                            // is cleared. This is the same three-step order as the success path in
                            // getDeleteLawyer.
                            SharedPreferencesManager.putString("TOKEN", "")
                            ActivityStackManager.instances.finishAll()
                            openActivity(LoginActivity::class.java)
                        }
                    })
                    .showView()
        }
    }


    /**
     * Sends the account deletion request. On error the user stays logged in on this screen and
     * only sees a toast. On success the same token clearing and stack reset as logout follow.
     */
    fun getDeleteLawyer() {
        showLoadingProgress("")
        mMainModel.getDeleteLawyer(object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                SharedPreferencesManager.putString("TOKEN", "")
                ActivityStackManager.instances.finishAll()
                openActivity(LoginActivity::class.java)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
}
}
