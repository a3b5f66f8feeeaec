/*
 * Registers a new account from a phone number, SMS code, password and optional inviter phone, once
 * the user has ticked the agreement checkbox. The send-code button and the submit button each
 * check their fields on click and then hand off to a LoginModel request. Both requests show the
 * loading progress before the call and cancel it in each callback branch. A successful send starts
 * a countdown on the code button, and a successful registration toasts the server message and
 * finishes through ActivityStackManager. A failure only toasts the message and leaves the form as
 * it was.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.view.TimeCount
import com.blankj.utilcode.util.DeviceUtils
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.LoginModel

class RegisterActivity : BaseAppActivity() {

    /**
     * One LoginModel for the whole screen, shared by the code request and the registration
     * request.
     */
    val mLoginModel = LoginModel()

    override fun initView(): Int {
        return R.layout.activity_register
    }

    override fun initData() {
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish()
        }

        // Checks the agreement box before the phone field, so an unchecked box is reported even
        // when the phone is also empty. Any non-empty phone text is sent, with no format check
        // here.
        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            val mobile = findViewById<EditText>(R.id.etPhone).text.toString()
            if (!findViewById<CheckBox>(R.id.cbWx).isChecked) {
                EasyToast.DEFAULT.show("请阅读并同意用户协议")
            } else {
                if (TextUtils.isEmpty(mobile)) {
                    EasyToast.DEFAULT.show("请输入手机号")
                } else {
                    // The flag "2" is handed to LoginModel.getSendCode unchanged.
                    getSendCode(mobile, "2")
                }
            }
        }

        findViewById<TextView>(R.id.tvYhxy).setOnClickListener {
            openActivity(YhxyActivity::class.java)
        }

        findViewById<TextView>(R.id.tvYszc).setOnClickListener {
            openActivity(YszcActivity::class.java)
        }

        // Reads all four fields on each tap, so edits made after a failed attempt are picked up.
        // Checks run phone, code, password, then agreement, and only the first one that fails is
        // toasted. The inviter field may be left empty.
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val mobile = findViewById<EditText>(R.id.etPhone).text.toString()
            val code = findViewById<EditText>(R.id.etCode).text.toString()
            val password = findViewById<EditText>(R.id.etPassword).text.toString()
            val inviterPhone = findViewById<EditText>(R.id.etProCode).text.toString()
            // The device id is sent as the push id
            val cid = DeviceUtils.getUniqueDeviceId()
            if (TextUtils.isEmpty(mobile)) {
                EasyToast.DEFAULT.show("请输入手机号")
            } else if (TextUtils.isEmpty(code)) {
                EasyToast.DEFAULT.show("请输入验证码")
            } else if (TextUtils.isEmpty(password)) {
                EasyToast.DEFAULT.show("请输入密码")
            } else if (!findViewById<CheckBox>(R.id.cbWx).isChecked) {
                EasyToast.DEFAULT.show("请阅读并同意协议")
            } else {
                // Arguments go in the order mobile, password, code, inviterPhone, cid, matching
                // getRegisterLawyer's parameters, where inviterPhone becomes proCode and cid
                // becomes pushId.
                getRegisterLawyer(mobile, password, code, inviterPhone, cid)
            }
        }

    }

    /**
     * The countdown starts only in onSuccess, so an error leaves the code button free for a retry.
     */
    fun getSendCode(phone: String, flag: String) {
        showLoadingProgress("")
        mLoginModel.getSendCode(phone, flag, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // Locks the send-code button in a 60 second countdown
                TimeCount(60000, 1000, findViewById<TextView>(R.id.tvCode)).start()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }


    /**
     * On success the screen closes through ActivityStackManager instead of opening another screen.
     * The toast shows result.msg as sent by the server.
     */
    fun getRegisterLawyer(phone: String, password: String
                                  , code: String, proCode: String, pushId: String) {
        showLoadingProgress("")
        mLoginModel.getRegisterLawyer(phone, password, code, proCode, pushId, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                ActivityStackManager.instances.finish()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }
}
