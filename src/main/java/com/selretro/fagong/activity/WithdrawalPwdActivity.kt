/*
 * Collects a password from a PassWordLayout and returns it to the caller as an activity result.
 * The layout's listener keeps pwdString in step with the input. It is set only when entry
 * finishes, and cleared on a null callback or any edit. The save button reads only that field, so
 * a half-typed entry shows a toast instead of returning. A finished one is put under the "pwd"
 * extra with result code 1500 before the activity is finished through ActivityStackManager.
 */
package com.selretro.fagong.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.view.PassWordLayout

class WithdrawalPwdActivity : BaseAppActivity() {

    /**
     * Holds the finished entry, or empty while none is complete; the save handler treats empty as
     * missing.
     */
    var pwdString: String = ""

    override fun bindEvent(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish()
        }

        findViewById<TextView>(R.id.tvTitle).text = "提现密码"

        findViewById<PassWordLayout>(R.id.passLayout).setPwdChangeListener(object : PassWordLayout.pwdChangeListener {
            override fun onNull() {
                pwdString = ""
            }

            override fun onFinished(pwd: String?) {
                // A null finished value is stored as empty, so save still refuses it.
                pwdString = pwd ?: ""
            }

            override fun onChange(pwd: String?) {
                // An edit clears the stored entry until it is finished again.
                pwdString = ""
            }
        })

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            if (TextUtils.isEmpty(pwdString)) {
                EasyToast.DEFAULT.show("请输入密码")
            } else {
                //成功
                var intent = Intent()
                intent.putExtra("pwd", pwdString)
                // A caller reading the "pwd" extra has to match result code 1500, not RESULT_OK.
                setResult(1500, intent)
                ActivityStackManager.instances.finish()
            }
        }
    }

    override fun initData() {

    }

    override fun initView(): Int {
        return R.layout.activity_set_pwd
    }
}
