/*
 * Runs a login screen with two modes, password and SMS code, chosen by a TabLayout whose listener
 * switches the visible input block and the type flag. The login button reads that flag to call
 * either getLoginLawyer or getLoginLawyerBySms, but only while the agreement checkbox is ticked.
 * Both login calls store the returned user id under "TOKEN" in shared preferences and then open
 * MainActivity. The code button requests an SMS code, with a countdown started on success, and the
 * links open the register, reset and two agreement screens.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.manager.SharedPreferencesManager
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.view.TimeCount
import com.google.android.material.tabs.TabLayout
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.manager.model.LoginModel

class LoginActivity : BaseAppActivity() {
    /**
     * true selects password login and false selects SMS login; only the tab listener changes it,
     * and the default of true matches tab 0.
     */
    var type = true
    val mLoginModel = LoginModel()
    override fun initView(): Int{
        return R.layout.activity_login
    }

    override fun initData() {
        mTabLayouts()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            openActivity(RegisterActivity::class.java)
        }
        findViewById<TextView>(R.id.tvForget).setOnClickListener {
            openActivity(ForgetActivity::class.java)
        }
        //获取验证码
        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            val phone =findViewById<EditText>(R.id.etPhone).text.toString()
            if (TextUtils.isEmpty(phone)) {
                EasyToast.getDEFAULT().show("请输入手机号")
            } else {
                // Flag "1" is sent from here, while the reset screen sends "3".
                getSendCode(phone, "1")
            }
        }
        //协议
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            openActivity(YhxyActivity::class.java)
        }
        findViewById<TextView>(R.id.tvYinSi).setOnClickListener {
            openActivity(YszcActivity::class.java)
        }
        //登录
        findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            val phone =findViewById<EditText>(R.id.etPhone).text.toString()
            val pass = findViewById<EditText>(R.id.etPassword).text.toString()
            val code =findViewById<EditText>(R.id.etCode).text.toString()
            // The checkbox gates both modes; while it is unticked nothing is sent.
            if (findViewById<CheckBox>(R.id.cbWx).isChecked) {
                // Only the fields of the chosen mode are sent, as typed, even when they are empty.
                if (type) {
                    getLoginLawyer(phone, pass)
                } else {
                    getLoginLawyerBySms(phone, code)
                }
            } else {
                EasyToast.getDEFAULT().show("请阅读并同意协议")
            }
        }
    }

    fun mTabLayouts() {
        //做 ui 两个标题
        val titles: MutableList<String> = ArrayList()
        titles.add("密码登录")
        titles.add("短信登录")
        // Registered before the tabs are added, so the first added tab becomes selected and
        // reaches this listener. That way tab 0 sets up the views and the flag even when the
        // select call below only reselects it.
        findViewById<TabLayout>(R.id.mTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or any other position changes nothing.
                when (tab?.position) {
                    0 -> {
                        //密码登录
                        findViewById<LinearLayout>(R.id.llPassWord).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llCode).visibility = View.GONE
                        type = true
                    }
                    1 -> {
                        //短信登录
                        findViewById<LinearLayout>(R.id.llPassWord).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llCode).visibility = View.VISIBLE
                        type = false
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clears any custom view on the tab being left; the tabs here are built with text
                // only.
                tab?.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        for (tabTitle in titles) {
            findViewById<TabLayout>(R.id.mTabLayout).addTab(findViewById<TabLayout>(R.id.mTabLayout).newTab().setText(tabTitle))
        }
        // Selected once the tabs exist; before that the lookup finds no tab.
        findViewById<TabLayout>(R.id.mTabLayout).getTabAt(intent.getIntExtra("type", 0))?.select()
    }

    fun getLoginLawyer(phone: String,password: String) {
        showLoadingProgress("")
        mLoginModel.getLoginLawyer(phone, password, object : BaseCallback<BaseResponse<UserBean?>>() {
            override fun onSuccess(result: BaseResponse<UserBean?>) {
                cancelLoadingProgress()
                // A null user or id stores an empty string under "TOKEN" and still opens
                // MainActivity.
                SharedPreferencesManager.putString("TOKEN", result.data?.id?:"")
                openActivity(MainActivity::class.java)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.getDEFAULT().show(message)
            }
        })
    }

    fun getLoginLawyerBySms(phone: String,code: String) {
        showLoadingProgress("")
        mLoginModel.getLoginLawyerBySms(phone, code, object : BaseCallback<BaseResponse<UserBean?>>() {
            override fun onSuccess(result: BaseResponse<UserBean?>) {
                cancelLoadingProgress()
                // Stores the same key as getLoginLawyer, so both modes leave the same preference
                // set.
                SharedPreferencesManager.putString("TOKEN", result.data?.id?:"")
                openActivity(MainActivity::class.java)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.getDEFAULT().show(message)
            }
        })
    }

    fun getSendCode(phone: String, flag: String) {
        showLoadingProgress("")
        mLoginModel.getSendCode(phone, flag, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // Only a successful send starts TimeCount on the code button, with the same 60000
                // and 1000 as the reset screen.
                TimeCount(60000, 1000, findViewById<TextView>(R.id.tvCode)).start()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.getDEFAULT().show(message)
            }
        })
    }
}
