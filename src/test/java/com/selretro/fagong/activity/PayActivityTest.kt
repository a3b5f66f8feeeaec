/*
 * Covers the course pay screen opened from a course's details page. A WeChat payment is captured,
 * marked paid on the backend and answered with a result code, after which the screen closes and
 * the course is listed under my courses. Failure and cancel codes close the screen with their own
 * toasts, and Alipay closes it with the failure toast. A second purchase of a course already paid
 * for is refused by the server, and the screen stays open with no dialog.
 */
package com.selretro.fagong.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.wxapi.WeChat
import com.tencent.mm.opensdk.modelpay.PayReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PayActivityTest : JobTest() {

    /** The pay screen as the course page opens it for course [id]. */
    private fun payFor(id: String): PayActivity {
        val details = launch<ClassDetailsActivity>(Intent().putExtra("id", id))
        // Waiting for the pay button to become visible lets the course details load before the
        // click.
        waitFor("course details") { details.findViewById<View>(R.id.tvPay).visibility == View.VISIBLE }
        details.click(R.id.tvPay)
        return launch(shadowOf(details).nextStartedActivity)
    }

    @Test
    fun wechatPaidCourseAppearsInMyCourses() {
        val me = loggedIn()
        val sent = WeChat.recordRequests()
        val pay = payFor("2")
        assertEquals("￥99.0", pay.findViewById<TextView>(R.id.tvPrice).text.toString())
        pay.click(R.id.tvPay)
        waitFor("request to WeChat") { sent.isNotEmpty() }
        assertEquals("wxstub0000000001", (sent[0] as PayReq).appId)

        backend.pay(backend.lastOrderCode(me)!!)
        // answerPay returns an activity, and that activity must be finishing as well as the pay
        // screen.
        assertEquals(true, WeChat.answerPay(0).isFinishing)
        assertEquals("支付成功", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(true, pay.isFinishing)

        val rv = launch<MyClassActivity>().findViewById<RecyclerView>(R.id.rvGoods)
        waitFor("my courses") { rv.adapter!!.itemCount == 1 }
        assertEquals("合同纠纷实务", rv.row(0).findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun wechatFailureAndCancelCloseWithTheirMessages() {
        loggedIn()
        val sent = WeChat.recordRequests()
        for ((code, message) in listOf(-1 to "支付失败", -2 to "用户取消支付")) {
            val pay = payFor("4")
            pay.click(R.id.tvPay)
            // Course 4 is bought on each pass, and each pass adds one captured request, so the
            // wait matches the pass number: 1, then 2.
            waitFor("request to WeChat") { sent.size == -code }
            WeChat.answerPay(code)
            assertEquals(message, toast())
            assertEquals(true, pay.isFinishing)
        }
    }

    @Test
    fun alipayAnswersUnpaidAndTheScreenCloses() {
        loggedIn()
        val pay = payFor("2")
        pay.click(R.id.cbALi)
        pay.click(R.id.tvPay)
        waitFor("Alipay's answer") { pay.isFinishing }
        assertEquals("支付失败", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aBoughtCourseIsRefusedWithTheServersMessage() {
        val me = loggedIn()
        payFor("2").click(R.id.tvPay)
        // The first order is paid directly on the backend, so the second attempt for course 2
        // meets a course already bought.
        waitFor("order") { backend.lastOrderCode(me) != null }
        backend.pay(backend.lastOrderCode(me)!!)
        val again = payFor("2")
        again.click(R.id.tvPay)
        waitFor("refusal") { toast() == "您已购买该课程" }
        assertFalse(again.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
