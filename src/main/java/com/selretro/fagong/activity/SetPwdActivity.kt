/*
 * Collects a withdrawal password from a PassWordLayout and sends it through
 * MainModel.getUpdateSafePassword when save is tapped. The layout's listener keeps pwdString
 * filled only while the entry is complete, so the save handler's empty check rejects both a blank
 * entry and a partial one. Success toasts the server message and closes the screen, while an error
 * toasts and keeps the screen open.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.selretro.fagong.view.PassWordLayout

class SetPwdActivity : BaseAppActivity() {

    val mMainModel = MainModel()

    /**
     * Holds the entry only while it is finished: onChange and onNull clear it, and onFinished,
     * heard right after onChange for the last digit, sets it.
     */
    var pwdString: String = ""

    override fun initView(): Int {
        return R.layout.activity_set_pwd
    }

    override fun initData() {
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish()
        }

        findViewById<TextView>(R.id.tvTitle).text = "设置提现密码"

        val passLayout = findViewById<PassWordLayout>(R.id.passLayout)

        // A null value from onFinished is mapped to an empty string, which the save handler then
        // rejects as missing.
        passLayout.setPwdChangeListener(object : PassWordLayout.pwdChangeListener {
            override fun onFinished(pwd: String?) {
                pwdString = pwd ?: ""
            }

            override fun onChange(pwd: String?) {
                pwdString = ""
            }

            override fun onNull() {
                pwdString = ""
            }
        })

        // Only tests for emptiness. The length and content of the password are whatever
        // PassWordLayout passed to onFinished.
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            if (TextUtils.isEmpty(pwdString)) {
                EasyToast.DEFAULT.show("请输入密码")
            } else {
                getUpdateSafePassword(pwdString)
            }
        }
    }


    /**
     * Shows the loading progress first and cancels it in both callback branches, so neither
     * outcome leaves it on screen.
     */
    fun getUpdateSafePassword(password: String) {
        showLoadingProgress("")
        mMainModel.getUpdateSafePassword(password, object : BaseCallback<BaseResponse<NullBean>>() {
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
