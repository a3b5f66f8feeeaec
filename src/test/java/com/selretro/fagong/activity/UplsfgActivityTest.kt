/*
 * Covers the upgrade screen reached from the my page's upgrade row, which shows the price, the
 * current level and a web description. A WeChat payment marked paid on the backend closes the
 * screen with the success toast. Opening it again then shows the new level, with the pay button
 * gone. Failure and cancel codes close the screen with their own toasts. Alipay closes it with the
 * failure toast, while the backend's cooperateAttestationFlag stays 0.
 */
package com.selretro.fagong.activity

import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import com.selretro.fagong.fragment.MyFragment
import com.selretro.fagong.wxapi.WeChat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class UplsfgActivityTest : JobTest() {

    /** The upgrade screen as the my page's upgrade row opens it. */
    private fun upgrade(): UplsfgActivity {
        val main = launch<MainActivity>()
        main.findViewById<RadioButton>(R.id.rbMy).performClick()
        // Waiting for a MyFragment that has a view covers the time before the page exists.
        waitFor("my page") { main.supportFragmentManager.fragments.any { it is MyFragment && it.view != null } }
        val my = main.supportFragmentManager.fragments.first { it is MyFragment }.requireView()
        waitFor("upgrade offer") { my.findViewById<View>(R.id.llUplsfg).visibility == View.VISIBLE }
        settle()
        // Earlier starts are cleared, so nextStartedActivity returns the one the upgrade row
        // starts.
        shadowOf(main).clearNextStartedActivities()
        my.findViewById<View>(R.id.llUplsfg).performClick()
        return launch(shadowOf(main).nextStartedActivity)
    }

    private fun UplsfgActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun wechatPaidUpgradeMakesThePartner() {
        val me = loggedIn()
        val sent = WeChat.recordRequests()
        val up = upgrade()
        assertEquals(listOf("￥13000/年", "普通律师"), listOf(up.text(R.id.tvPrice), up.text(R.id.tvLvs)))
        // The description is loaded into the WebView as data with a base URL, which is read back
        // through its shadow.
        assertTrue(shadowOf(up.findViewById<WebView>(R.id.wvDetail)).lastLoadDataWithBaseURL.data.contains("成为合作律师"))
        up.click(R.id.tvPay)
        waitFor("request to WeChat") { sent.isNotEmpty() }

        backend.pay(backend.lastOrderCode(me)!!)
        WeChat.answerPay(0)
        assertEquals("支付成功", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(true, up.isFinishing)

        val again = upgrade()
        assertEquals("合作律师", again.text(R.id.tvLvs))
        assertEquals(View.GONE, again.findViewById<View>(R.id.tvPay).visibility)
    }

    @Test
    fun wechatFailureAndCancelCloseWithTheirMessages() {
        loggedIn()
        val sent = WeChat.recordRequests()
        for ((code, message) in listOf(-1 to "支付失败", -2 to "用户取消支付")) {
            val up = upgrade()
            up.click(R.id.tvPay)
            // Each pass adds one captured request, so the wait is for 1, then 2.
            waitFor("request to WeChat") { sent.size == -code }
            WeChat.answerPay(code)
            assertEquals(message, toast())
            assertEquals(true, up.isFinishing)
        }
    }

    @Test
    fun alipayAnswersUnpaidAndTheScreenCloses() {
        val me = loggedIn()
        val up = upgrade()
        up.click(R.id.cbALi)
        up.click(R.id.tvPay)
        waitFor("Alipay's answer") { up.isFinishing }
        assertEquals("支付失败", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // An Alipay attempt that was never paid must not set the flag on the backend.
        assertEquals("0", backend.lawyer(me)!!["cooperateAttestationFlag"])
    }
}
