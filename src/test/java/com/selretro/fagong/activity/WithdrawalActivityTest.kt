/*
 * Drives the withdrawal screen against the test backend: each test adds a lawyer with 100 to
 * withdraw, launches WithdrawalActivity and fills its form, and submitWith clicks submit, runs the
 * password screen that submit asked for, types the digits as key events and returns that screen's
 * result by hand. Results are read from the toast or dialog, from the lawyer's "price" as
 * backend.lawyer returns it, and from the history list.
 */
package com.selretro.fagong.activity

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calronix.baselib.manager.SharedPreferencesManager
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.view.PassWordLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class WithdrawalActivityTest : JobTest() {

    /** A lawyer with 100.00 to withdraw and the withdrawal password 123456, certified unless [flag] says otherwise. */
    private fun lawyer(flag: String = "1", phone: String = "13800000001") = backend.addLawyer(phone, certificationFlag = flag,
        safePassword = "123456", balance = "100").also { SharedPreferencesManager.putString("TOKEN", it) }

    /**
     * Waits until the screen's certificationFlag is no longer empty, which means the lawyer's
     * profile has arrived, so later taps meet the loaded form and its certification gate.
     */
    private fun withdrawal() = launch<WithdrawalActivity>().also { s -> waitFor("lawyer") { s.certificationFlag != "" } }

    private fun WithdrawalActivity.fill(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> type(id, text) }

    /** Submits the form and answers the password screen it opens with [password], typed in its boxes. */
    private fun WithdrawalActivity.submitWith(password: String) {
        click(R.id.tvSubmit)
        // Submitting starts the password screen for a result; its intent is kept so that the same
        // intent can launch that screen and later carry its result back.
        val asked = shadowOf(this).nextStartedActivityForResult
        val pwd = launch<WithdrawalPwdActivity>(asked.intent)
        val boxes = pwd.findViewById<PassWordLayout>(R.id.passLayout).apply { performClick() }
        // Each digit character becomes its key code, e.g. '7' gives KEYCODE_0 + 7, which is
        // KEYCODE_7; a down and an up event make one key press.
        for (key in password.map { KeyEvent.KEYCODE_0 + (it - '0') }) {
            boxes.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            boxes.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        }
        pwd.click(R.id.tvSave)
        // Robolectric runs the two screens separately, so the password screen's result code and
        // intent are handed to the withdrawal screen here, as if that screen had finished.
        shadowOf(this).receiveResult(asked.intent, shadowOf(pwd).resultCode, shadowOf(pwd).resultIntent)
    }

    @Test
    fun wechatWithdrawalClosesLowersTheBalanceAndIsLoggedPending() {
        val me = lawyer()
        val screen = withdrawal()
        assertEquals("100.00", screen.findViewById<TextView>(R.id.tvPrice).text.toString())
        screen.fill(R.id.etContent to "wx_lawyer", R.id.etPrice to "40")
        screen.submitWith("123456")
        waitFor("withdrawal") { screen.isFinishing }
        assertEquals("提现申请已提交", toast())
        // 100.00 less the 40 withdrawn.
        assertEquals("60.00", backend.lawyer(me)!!["price"])

        val row = launch<WithdrawalListActivity>().findViewById<RecyclerView>(R.id.rvRecyclerView)
            .also { rv -> waitFor("history") { rv.adapter!!.itemCount == 1 } }.row(0)
        // A WeChat request is labelled 提现 plus the account, keeps two decimals and is still
        // pending.
        assertEquals(listOf("提现wx_lawyer", "40.00", "审核中"),
            listOf(R.id.tvLabel, R.id.tvPrice, R.id.tvstatus).map { row.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun alipayAndBankWithdrawalsAreSentWithThePassword() {
        val me = lawyer()
        withdrawal().apply {
            click(R.id.tvAliPay)
            fill(R.id.etContent to "ali@example.com", R.id.etPrice to "10")
            submitWith("123456")
            waitFor("alipay withdrawal") { isFinishing }
        }
        withdrawal().apply {
            click(R.id.tvBank)
            assertEquals(View.VISIBLE, findViewById<View>(R.id.etBank).visibility)
            fill(R.id.etBank to "工商银行", R.id.etPhone to "13800000001", R.id.etContent to "6222020000000000", R.id.etPrice to "20")
            submitWith("123456")
            waitFor("bank withdrawal") { isFinishing }
        }
        // 100 less 10 by Alipay and 20 by bank.
        assertEquals("70.00", backend.lawyer(me)!!["price"])
    }

    @Test
    fun eachMissingFieldIsToldInOrderAndNothingIsSent() {
        val me = lawyer()
        val screen = withdrawal()
        // With bank chosen all four fields are required, and their messages must come in the order
        // listed.
        screen.click(R.id.tvBank)
        val steps = listOf(R.id.etBank to "请输入开户行", R.id.etPhone to "请输入预留手机号",
            R.id.etContent to "请输入账号", R.id.etPrice to "请输入提现金额")
        // Each round submits, expects the toast for the first empty field, then fills that field
        // with "1" so the next round reaches the following one.
        for ((field, message) in steps) {
            screen.click(R.id.tvSubmit)
            assertEquals(message, toast())
            screen.type(field, "1")
        }
        assertNull(shadowOf(screen).nextStartedActivity)
        settle()
        assertEquals("100.00", backend.lawyer(me)!!["price"])
    }

    @Test
    fun aWrongPasswordOrTooLargeAmountShowsTheServersMessage() {
        val me = lawyer()
        val screen = withdrawal()
        // A wrong password with an affordable amount, then the right password with 100.01, one
        // cent above the balance; these toasts are the texts BackendData's withdraw answers for
        // those two cases.
        for ((password, amount, message) in listOf(Triple("654321", "10", "提现密码错误"), Triple("123456", "100.01", "余额不足"))) {
            screen.fill(R.id.etContent to "wx_lawyer", R.id.etPrice to amount)
            screen.submitWith(password)
            waitFor(message) { toast() == message }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
        assertFalse(screen.isFinishing)
        assertEquals("100.00", backend.lawyer(me)!!["price"])
    }

    @Test
    fun theCertificationGateAsksToCertifyOrToWait() {
        for ((flag, message) in listOf("0" to "请实名认证后提现！", "3" to "认证驳回请重新认证！", "2" to "已提交审核，请耐心等待！")) {
            // Phone 1380000000 plus the flag, e.g. 13800000000 for "0", gives each round a new
            // lawyer, whose token is then the current one.
            lawyer(flag, phone = "1380000000$flag")
            val screen = withdrawal()
            assertEquals(message, dialogMessage())
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
            // Under review, OK closes the screen; in the other two cases it leads to
            // AuthenticationActivity.
            if (flag == "2") assertTrue(screen.isFinishing) else assertEquals(AuthenticationActivity::class.java.name, started(screen))
        }
    }
}
