/*
 * Covers the pay screen reached from the home page's contact button for the newest case, paying
 * with WeChat or Alipay. WeChat requests are captured with WeChat.recordRequests and the order is
 * marked paid on the backend. WeChat.answerPay then feeds back a result code, which decides the
 * toast and closes the screen, and a paid case then appears in the my-cases list. The Alipay path
 * gets no payment and closes with the failure toast, leaving no dialog showing.
 */
package com.selretro.fagong.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import com.selretro.fagong.fragment.HomeFragment
import com.selretro.fagong.wxapi.WeChat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class Pay2ActivityTest : JobTest() {

    /** The pay screen as the home page's contact button opens it for the newest case. */
    private fun payForNewestCase(): Pay2Activity {
        val main = launch<MainActivity>()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        val rv = home.findViewById<RecyclerView>(R.id.rvRecyclerView)
        waitFor("cases") { (rv.adapter?.itemCount ?: 0) > 0 }
        rv.row(0).findViewById<View>(R.id.tvContact).performClick()
        // Launching from the intent the click started keeps whatever extras the home list put in
        // it.
        return launch(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun wechatPaidCaseBecomesMine() {
        val me = loggedIn()
        val sent = WeChat.recordRequests()
        val pay = payForNewestCase()
        pay.click(R.id.tvPay)
        waitFor("request to WeChat") { sent.isNotEmpty() }

        // The order is marked paid on the backend before the success code is answered, so the
        // my-cases list loaded afterwards finds it.
        backend.pay(backend.lastOrderCode(me)!!)
        WeChat.answerPay(0)
        assertEquals("支付成功", toast())
        assertEquals(true, pay.isFinishing)

        val rv = launch<MyAnyuanActivity>().findViewById<RecyclerView>(R.id.rvRecyclerView)
        waitFor("my cases") { rv.adapter!!.itemCount == 1 }
        assertEquals("婚姻家庭", rv.row(0).findViewById<TextView>(R.id.tvCaseType).text.toString())
    }

    @Test
    fun wechatFailureAndCancelCloseWithTheirMessages() {
        loggedIn()
        val sent = WeChat.recordRequests()
        for ((code, message) in listOf(-1 to "支付失败", -2 to "用户取消支付")) {
            val pay = payForNewestCase()
            pay.click(R.id.tvPay)
            // Each pass adds one captured request, so pass one waits for a size of 1 (code -1) and
            // pass two for 2 (code -2).
            waitFor("request to WeChat") { sent.size == -code }
            WeChat.answerPay(code)
            assertEquals(message, toast())
            assertEquals(true, pay.isFinishing)
        }
    }

    @Test
    fun alipayAnswersUnpaidAndTheScreenCloses() {
        loggedIn()
        val pay = payForNewestCase()
        pay.click(R.id.cbALi)
        pay.click(R.id.tvPay)
        waitFor("Alipay's answer") { pay.isFinishing }
        assertEquals("支付失败", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
