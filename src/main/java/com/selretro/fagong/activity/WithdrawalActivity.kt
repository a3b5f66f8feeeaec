/*
 * Collects a withdrawal request: the user picks one of three payout channels, enters an account
 * and an amount, confirms with a password on a separate screen, and the request is then sent to
 * the server. Each onResume calls getLawyer, which shows the balance, stores certificationFlag and
 * may show a dialog that leads to authentication or closes the screen. The submit click checks
 * certificationFlag and the fields, then opens WithdrawalPwdActivity with request code 1500.
 * onActivityResult takes the returned password, reads the fields again and maps type onto the
 * weixin, alipay or bank arguments of getwithdrawCustomerMoney. type and certificationFlag are the
 * state these callbacks share.
 */
package com.selretro.fagong.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.tools.ZeroEditInputFilter
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.dialog.MessageDialog
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

class WithdrawalActivity : BaseAppActivity() {
    override fun initView(): Int {
        return R.layout.activity_withdrawal
    }

    /**
     * Performs the network calls for both getLawyer and getwithdrawCustomerMoney; results come
     * back through BaseCallback.
     */
    val mMainModel = MainModel()
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        findViewById<TextView>(R.id.tvTitle).setText("提现")
        // Each channel tab sets type, gives itself the filled background with white text and
        // resets the other two tabs to the outlined style. The bank name and phone rows are shown
        // only for the bank channel.
        findViewById<TextView>(R.id.tvWxPay).setOnClickListener {
            type = 0
            findViewById<TextView>(R.id.tvWxPay).setBackgroundResource(R.drawable.text_bg_15)
            findViewById<TextView>(R.id.tvWxPay).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            findViewById<TextView>(R.id.tvAliPay).setBackgroundResource(R.drawable.text_bg_line_home_10)
            findViewById<TextView>(R.id.tvAliPay).setTextColor(ContextCompat.getColor(mContext, R.color.colorHome))
            findViewById<TextView>(R.id.tvBank).setBackgroundResource(R.drawable.text_bg_line_home_10)
            findViewById<TextView>(R.id.tvBank).setTextColor(ContextCompat.getColor(mContext, R.color.colorHome))
            findViewById<TextView>(R.id.tvBanks).visibility = View.GONE
            findViewById<EditText>(R.id.etBank).visibility = View.GONE
            findViewById<ImageView>(R.id.ivBanks).visibility = View.GONE

            findViewById<TextView>(R.id.tvPhone).visibility = View.GONE
            findViewById<EditText>(R.id.etPhone).visibility = View.GONE
            findViewById<ImageView>(R.id.ivPhone).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvAliPay).setOnClickListener {
            type = 1
            findViewById<TextView>(R.id.tvAliPay).setBackgroundResource(R.drawable.text_bg_15)
            findViewById<TextView>(R.id.tvAliPay).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            findViewById<TextView>(R.id.tvWxPay).setBackgroundResource(R.drawable.text_bg_line_home_10)
            findViewById<TextView>(R.id.tvWxPay).setTextColor(ContextCompat.getColor(mContext, R.color.colorHome))
            findViewById<TextView>(R.id.tvBank).setBackgroundResource(R.drawable.text_bg_line_home_10)
            findViewById<TextView>(R.id.tvBank).setTextColor(ContextCompat.getColor(mContext, R.color.colorHome))
            findViewById<TextView>(R.id.tvBanks).visibility = View.GONE
            findViewById<EditText>(R.id.etBank).visibility = View.GONE
            findViewById<ImageView>(R.id.ivBanks).visibility = View.GONE
            findViewById<TextView>(R.id.tvPhone).visibility = View.GONE
            findViewById<EditText>(R.id.etPhone).visibility = View.GONE
            findViewById<ImageView>(R.id.ivPhone).visibility = View.GONE

        }
        // Bank card is the only channel that shows the extra bank name and phone rows. This
        // matches the submit check, which requires those fields only when type is 2.
        findViewById<TextView>(R.id.tvBank).setOnClickListener {
            type = 2
            findViewById<TextView>(R.id.tvBank).setBackgroundResource(R.drawable.text_bg_15)
            findViewById<TextView>(R.id.tvBank).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            findViewById<TextView>(R.id.tvWxPay).setBackgroundResource(R.drawable.text_bg_line_home_10)
            findViewById<TextView>(R.id.tvWxPay).setTextColor(ContextCompat.getColor(mContext, R.color.colorHome))
            findViewById<TextView>(R.id.tvAliPay).setBackgroundResource(R.drawable.text_bg_line_home_10)
            findViewById<TextView>(R.id.tvAliPay).setTextColor(ContextCompat.getColor(mContext, R.color.colorHome))
            findViewById<TextView>(R.id.tvBanks).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etBank).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivBanks).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPhone).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etPhone).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivPhone).visibility = View.VISIBLE
        }
        // Returning from the password screen triggers onResume, so getLawyer runs again and
        // updates llSetPwd.
        findViewById<TextView>(R.id.tvPwd).setOnClickListener {
            openActivity(SetPwdActivity::class.java)
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val account = findViewById<EditText>(R.id.etContent).text.toString()
            val price = findViewById<EditText>(R.id.etPrice).text.toString()
            val bankName = findViewById<EditText>(R.id.etBank).text.toString()
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()

            // Checks run in order and stop at the first failure. Any flag other than "1",
            // including the empty value before getLawyer answers, sends the user to
            // authentication. Bank name and phone are required only when type is 2. Account and
            // amount are required for every channel, and only emptiness is checked.
            if (certificationFlag != "1") {
                openActivity(AuthenticationActivity::class.java)
            } else if (type == 2 && TextUtils.isEmpty(bankName)) {
                EasyToast.DEFAULT.show("请输入开户行")
            } else if (type == 2 && TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("请输入预留手机号")
            } else if (TextUtils.isEmpty(account)) {
                EasyToast.DEFAULT.show("请输入账号")
            } else if (TextUtils.isEmpty(price)) {
                EasyToast.DEFAULT.show("请输入提现金额")
            } else {
                // The values read above are not passed on. onActivityResult reads the fields again
                // when the password screen returns, so those later values are what gets sent.
                openActivity(WithdrawalPwdActivity::class.java, 1500)
            }
        }
    }

    override fun initData() {
        findViewById<EditText>(R.id.etPrice).filters = arrayOf<InputFilter>(ZeroEditInputFilter(2))
    }

    /**
     * 0 is WeChat, 1 is Alipay and 2 is bank card, as set by the tab listeners and mapped in
     * onActivityResult. It starts at 0, so if no tab is tapped the request goes out on the WeChat
     * channel.
     */
    var type = 0
    /**
     * Set only by getLawyer, with a fallback to "0" when the response has no data. Submission goes
     * ahead only when the flag is "1".
     */
    var certificationFlag = ""


    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the balance, the flag and the password row after the
        // user comes back from the authentication or password screens.
        getLawyer()
    }

    fun getLawyer() {
        showLoadingProgress("")
        mMainModel.getLawyer(object : BaseCallback<BaseResponse<UserBean>>() {
            override fun onSuccess(result: BaseResponse<UserBean>) {
                cancelLoadingProgress()
                // Shows "0.00" when either data or price is null.
                findViewById<TextView>(R.id.tvPrice).setText(result.data?.price ?: "0.00")
                certificationFlag = result.data?.certificationFlag ?: "0"
                // TextUtils.isEmpty treats null as empty, so a response without data also shows
                // the set-password row.
                if (TextUtils.isEmpty(result.data?.safePassword)) {
                    findViewById<LinearLayout>(R.id.llSetPwd).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.llSetPwd).visibility = View.GONE
                }

                // There is no branch for "1", so a certified user sees no dialog; any other
                // unlisted value also shows none. For "0" and "3" the user can go to
                // authentication or leave. For "2" both buttons close the screen.
                when (certificationFlag) {
                     "0" -> {
                        MessageDialog(mContext).setLabel("温馨提示")
                            .setMessage("请实名认证后提现！")
                            .setRightBtn("确定").setGravity(Gravity.CENTER)
                            .setLeftBtn("取消").setEvent(object : MessageDialog.Event {
                                // If the flag is still unverified when the user comes back,
                                // onResume runs getLawyer again and this dialog appears again.
                                override fun onTrue() {
                                    openActivity(AuthenticationActivity::class.java)
                                }

                                override fun onCancel() {
                                    // Cancelling closes the withdrawal screen through the activity
                                    // stack manager.
                                    ActivityStackManager.getInstances().finish()
                                }
                            }).showView()
                    }
                    "2" -> {
                        MessageDialog(mContext).setLabel("温馨提示")
                            .setMessage("已提交审核，请耐心等待！")
                            .setRightBtn("确定").setGravity(Gravity.CENTER)
                            .setLeftBtn("取消").setEvent(object : MessageDialog.Event {
                                override fun onTrue() {
                                    ActivityStackManager.getInstances().finish()
                                }

                                override fun onCancel() {
                                    ActivityStackManager.getInstances().finish()
                                }
                            }).showView()
                    }
                    "3" -> {
                        MessageDialog(mContext).setLabel("温馨提示")
                            .setMessage("认证驳回请重新认证！")
                            .setRightBtn("确定").setGravity(Gravity.CENTER)
                            .setLeftBtn("取消").setEvent(object : MessageDialog.Event {
                                override fun onTrue() {
                                    openActivity(AuthenticationActivity::class.java)
                                }

                                override fun onCancel() {
                                    ActivityStackManager.getInstances().finish()
                                }
                            }).showView()
                    }
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }


    /**
     * Exactly one of weixin, alipay and bankCode carries the account, and the other two are empty
     * strings. bankName and phone carry values only for the bank card channel.
     */
    fun getwithdrawCustomerMoney(
        price: String,
        weixin: String,
        alipay: String,
        passwrod: String,
        bankCode: String,
        bankName: String,
        phone: String
    ) {
        showLoadingProgress("")
        mMainModel.getwithdrawCustomerMoney(
            price,
            weixin,
            alipay,
            passwrod,
            bankCode,
            bankName,
            phone,
            object : BaseCallback<BaseResponse<NullBean>>() {
                override fun onSuccess(result: BaseResponse<NullBean>) {
                    cancelLoadingProgress()
                    // On success the server message is shown and the screen closes. On error it
                    // stays open with the inputs kept, so the user can retry.
                    EasyToast.DEFAULT.show(result.msg)
                    ActivityStackManager.getInstances().finish()
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Submission happens only when both the request code and the result code are 1500. Any
        // other result, or a null data intent, sends nothing.
        if (requestCode == 1500 && resultCode == 1500) {
            data?.let {
                // A missing "pwd" extra becomes an empty string, and the request is still sent.
                val pwd = it.getStringExtra("pwd") ?: ""
                val account = findViewById<EditText>(R.id.etContent).text.toString()
                val price = findViewById<EditText>(R.id.etPrice).text.toString()
                val bankName = findViewById<EditText>(R.id.etBank).text.toString()
                val phone = findViewById<EditText>(R.id.etPhone).text.toString()
                when (type) {
                    0 -> {//微信
                        getwithdrawCustomerMoney(price, account, "", pwd, "", "", "")
                    }
                    1 -> {//支付宝
                        getwithdrawCustomerMoney(price, "", account, pwd, "", "", "")
                    }
                    else -> {//银行卡
                        // Any type other than 0 or 1 is treated as bank card. Here the account
                        // goes into bankCode, together with the bank name and phone.
                        getwithdrawCustomerMoney(price, "", "", pwd, account, bankName, phone)
                    }
                }
            }
        }
    }
}
