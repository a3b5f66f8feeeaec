/*
 * Lets the user request an SMS verification code and fill in a phone number, code and new password
 * on a security-centre password form. The layout comes from initView and the listeners are set up
 * in bindEvent. The code button calls getSendCode, which shows a loading dialog, calls LoginModel
 * and, on success, starts a countdown on that same button.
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
import com.selretro.fagong.manager.model.MainModel

class APwdActivity:BaseAppActivity() {
    val mMainModel = MainModel()
    val mLoginModel = LoginModel()

    override fun initData() {
    }

    override fun initView(): Int {
        return R.layout.activity_apwd
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "修改安全中心密码"
        // Reads the phone field when the button is clicked, so edits made after the screen opened
        // are used. An empty field stops the request with a toast; otherwise the fixed flag "4" is
        // passed unchanged to LoginModel.getSendCode.
        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()
            if (TextUtils.isEmpty(phone))EasyToast.DEFAULT.show("请输入手机号")
            else getSendCode(phone,"4")
        }

        // The fields are checked in the order phone, code, password, and only the first empty one
        // is reported.
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()
            val code = findViewById<EditText>(R.id.etCode).text.toString()
            val pwd = findViewById<EditText>(R.id.etPwd).text.toString()
            if (TextUtils.isEmpty(phone))EasyToast.DEFAULT.show("请输入手机号")
            else if (TextUtils.isEmpty(code))EasyToast.DEFAULT.show("请输入验证码")
            else if (TextUtils.isEmpty(pwd))EasyToast.DEFAULT.show("请输入密码")
        }
    }


    fun getSendCode(phone: String,flag:String) {
        showLoadingProgress("")
        mLoginModel.getSendCode(phone,flag, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // The countdown is built from 60000 and 1000 with the tvCode view and started only
                // after a successful send, so a failed request leaves the button as it was.
                val timeCount =
                    TimeCount(60000, 1000, findViewById(R.id.tvCode))
                timeCount.start()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
