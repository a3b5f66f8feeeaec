/*
 * Splash screen that ends by opening either the login screen or MainActivity. It either shows the
 * service-agreement dialog first or starts a three-second countdown at once. The countdown
 * finishing, the skip tap on tvTime and the dialog's start button all lead to go(), which picks
 * the next screen from the stored TOKEN and finishes this activity. The timer is cancelled on skip
 * and in onDestroy, so go() cannot run twice or after teardown.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.calronix.baselib.manager.SharedPreferencesManager
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.dialog.ServiceAgreementDialog
import com.selretro.fagong.manager.ActivityStackManager
import kotlinx.android.synthetic.main.activity_logo.*

class LogoActivity : BaseAppActivity() {

    override fun initView(): Int = R.layout.activity_logo

    override fun bindEvent(savedInstanceState: Bundle?) {
        tvVersion.text = "v3.9.7"

        tvTime.setOnClickListener {
            // Cancel first so onFinish cannot later call go() a second time and open another
            // screen.
            countDownTimer.cancel()
            go()
        }
    }

    override fun initData() {
        // When checkLogin returns true, the countdown waits until the user presses start in the
        // dialog.
        if (SharedPreferencesManager.checkLogin()) {
            ServiceAgreementDialog()
        } else {
            countDownTimer.start()
            tvTime.visibility = View.VISIBLE
        }
    }

    fun ServiceAgreementDialog() {
        // The dialog is created on first use and reused on later calls.
        if (mServiceAgreementDialog == null) {
            mServiceAgreementDialog = ServiceAgreementDialog(mContext)
        }
        mServiceAgreementDialog?.showView(object : ServiceAgreementDialog.DialogEvent {
            override fun onCancel() {
                // Declining stores an empty FIRSTStart value and closes the splash screen without
                // starting the timer.
                SharedPreferencesManager.putString("FIRSTStart", "")
                ActivityStackManager.getInstances().finish(this@LogoActivity)
            }

            override fun onStart() {
                SharedPreferencesManager.putString("FIRSTStart", "true")
                countDownTimer.start()
                tvTime.visibility = View.VISIBLE
            }

            override fun onServiceAgreement() {
                openActivity(YhxyActivity::class.java)
            }

            override fun onPrivacyPolicy() {
                openActivity(YszcActivity::class.java)
            }
        })
    }

    private fun go() {
        // A missing or empty TOKEN counts as logged out and opens LoginActivity.
        if (TextUtils.isEmpty(SharedPreferencesManager.loadString("TOKEN", ""))) {
            openActivity(LoginActivity::class.java)
        } else {
            openActivity(MainActivity::class.java)
        }
        finish()
    }

    // Must stay above countDownTimer because property initializers run in declaration order;
    // declared below it, this would still be 0 when the timer is built.
    private val maxTime = 3000

    private val countDownTimer: CountDownTimer =
        object : CountDownTimer(maxTime.toLong(), 990) {
            override fun onTick(millisUntilFinished: Long) {
                // The added 15 ms keeps the label from dropping a second early: a tick at 2990 ms
                // left shows (2990 + 15) / 1000 = 3.
                tvTime.text = "跳过(" + (millisUntilFinished + 15) / 1000 + "s)"
            }

            override fun onFinish() {
                tvTime.text = "跳过(0s)"
                go()
            }
        }

    private var mServiceAgreementDialog: ServiceAgreementDialog? = null

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }
}
