/*
 * Password-change screen: the user enters a phone number, requests a verification code, then
 * submits the phone, code and new password. Both requests show a loading indicator and go through
 * the model objects. Their callbacks clear the indicator on success and on error, and toast any
 * error message. A successful update toasts the server message and closes the screen through
 * ActivityStackManager.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.text.TextUtils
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
import kotlinx.android.synthetic.main.activity_lpwd.*

class LpwdActivity : BaseAppActivity() {

    val mMainModel: MainModel = MainModel()
    val mLoginModel: LoginModel = LoginModel()

    override fun initView(): Int = R.layout.activity_lpwd

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener { ActivityStackManager.getInstances().finish() }
        tvTitle.text = "修改登录密码"

        // Only the phone number is checked here; the code and password fields are not read until
        // submit.
        tvCode.setOnClickListener {
            val phone = etPhone.text.toString()
            if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入手机号")
            } else {
                // The flag string "4" is passed through unchanged to LoginModel.getSendCode.
                getSendCode(phone, "4")
            }
        }

        // Fields are checked in the order phone, code, password, and only the first empty one is
        // reported, so nothing is sent until all three are filled.
        tvSubmit.setOnClickListener {
            val phone = etPhone.text.toString()
            val code = etCode.text.toString()
            val pwd = etPwd.text.toString()
            if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入手机号")
            } else if (TextUtils.isEmpty(code)) {
                EasyToast.DEFAULT.show("请输入验证码")
            } else if (TextUtils.isEmpty(pwd)) {
                EasyToast.DEFAULT.show("请输入密码")
            } else {
                getUpdatePassword(phone, code, pwd)
            }
        }
    }

    override fun initData() {

    }

    fun getSendCode(phone: String, flag: String) {
        showLoadingProgress("")
        mLoginModel.getSendCode(
            phone,
            flag,
            object : BaseCallback<BaseResponse<NullBean>>() {
                override fun onSuccess(result: BaseResponse<NullBean>) {
                    cancelLoadingProgress()
                    // Started only after the server accepts the request; each success builds a new
                    // TimeCount over tvCode for 60000 ms in 1000 ms steps.
                    val mTimeCount = TimeCount(60000, 1000, tvCode)
                    mTimeCount.start()
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    fun getUpdatePassword(phone: String, code: String, password: String) {
        showLoadingProgress("")
        mMainModel.getUpdatePassword(
            phone, code, password,
            object : BaseCallback<BaseResponse<NullBean>>() {
                override fun onSuccess(result: BaseResponse<NullBean>) {
                    cancelLoadingProgress()
                    // result.msg is the message from the server response, shown as it comes before
                    // the screen closes.
                    EasyToast.DEFAULT.show(result.msg)
                    ActivityStackManager.getInstances().finish()
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }
}
