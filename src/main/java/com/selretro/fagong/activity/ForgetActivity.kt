/*
 * Drives a password-reset screen. The code button asks the server, through LoginModel, to send a
 * verification code to the typed phone number. The submit button sends the phone, the new password
 * and the code together for the update. Each request shows a loading indicator that both callbacks
 * dismiss before acting, and server errors appear as toasts.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.view.TimeCount
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.LoginModel

class ForgetActivity : BaseAppActivity() {
    /**
     * Shared by both requests; it is a val, so the activity keeps one model for its lifetime.
     */
    val mLoginModel = LoginModel()
    override fun initView(): Int{
        return R.layout.activity_forget
    }

    override fun initData() {

    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        //获取验证码
        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            val phone =findViewById<EditText>(R.id.etPhone).text.toString()
            // An empty phone stops the request with a toast; nothing else about the number is
            // checked here.
            if (TextUtils.isEmpty(phone)) {
                EasyToast.getDEFAULT().show("请输入手机号")
            } else {
                // This screen passes the flag "3"; the login screen sends "1" for the same call.
                getSendCode(phone, "3")
            }
        }
        //提交
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val phone =findViewById<EditText>(R.id.etPhone).text.toString()
            val code =findViewById<EditText>(R.id.etCode).text.toString()
            val password =findViewById<EditText>(R.id.etPassword).text.toString()
            // The fields are sent as typed, empty ones included, and the server's reply alone
            // decides the outcome.
            getUpdateLawyerPassword(phone, password, code)
        }
    }

    fun getSendCode(phone: String, flag: String) {
        showLoadingProgress("")
        mLoginModel.getSendCode(phone, flag, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // Started only after the server accepts the send, with 60000, 1000 and the code
                // button itself, so a failed send leaves the button as it was.
                TimeCount(60000, 1000, findViewById<TextView>(R.id.tvCode)).start()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.getDEFAULT().show(message)
            }
        })
    }

    fun getUpdateLawyerPassword(phone: String, password: String, code: String) {
        showLoadingProgress("")
        mLoginModel.getUpdateLawyerPassword(phone, password, code, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // The server's own message is shown before the stack manager's finish is called.
                EasyToast.getDEFAULT().show(result.msg)
                ActivityStackManager.getInstances().finish()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.getDEFAULT().show(message)
            }
        })
    }
}
