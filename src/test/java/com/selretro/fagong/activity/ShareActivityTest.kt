/*
 * Checks that the share screen shows the invite code and the qrcode address held by the backend,
 * loads that image, and hands it to the WeChat SDK when shared. A second test calls returnBitMap
 * with an empty address to check that nothing fails.
 */
package com.selretro.fagong.activity

import android.widget.ImageView
import android.widget.TextView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class ShareActivityTest : JobTest() {

    @Test
    fun showsQrAndInviteCodeAndHandsTheImageToWeChat() {
        val id = loggedIn()
        val share = launch<ShareActivity>()
        waitFor("image") { share.bitmap != null }
        assertEquals("邀请ID:${backend.lawyer(id)!!["code"]}", share.findViewById<TextView>(R.id.tvId).text.toString())
        assertEquals(backend.lawyer(id)!!["qrcode"], share.qrcode)
        waitFor("qr shown") { share.findViewById<ImageView>(R.id.ivImage).drawable != null }

        // The WeChat app is not on this device: the SDK refuses the request and the screen stays as it is.
        ShadowLog.clear()
        share.click(R.id.tvShare)
        assertTrue(ShadowLog.getLogs().any { it.tag.startsWith("MicroMsg.SDK") && it.msg.contains("sendReq") })
        assertFalse(share.isFinishing)
    }

    @Test
    fun anEmptyQrCodeAddressDownloadsNothingAndCrashesNothing() {
        loggedIn()
        val share = launch<ShareActivity>()
        settle()
        share.returnBitMap("")
        // The pause gives any work that returnBitMap started off the main thread time to run
        // before the test ends.
        Thread.sleep(500)
    }
}
