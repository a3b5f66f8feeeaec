/*
 * Checks the user agreement screen: its title, and the agreement text from getAgreement loaded
 * into the WebView inside a body element; the wait polls the WebView's shadow until
 * loadDataWithBaseURL has been called.
 */
package com.selretro.fagong.activity

import android.webkit.WebView
import android.widget.TextView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class YhxyActivityTest : JobTest() {

    @Test
    fun showsTheServersHtml() {
        val screen = launch<YhxyActivity>()
        val page = shadowOf(screen.findViewById<WebView>(R.id.wvDetail))
        waitFor("getAgreement") { page.lastLoadDataWithBaseURL != null }
        assertEquals("用户协议", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(page.lastLoadDataWithBaseURL.data.contains("<body><p>用户服务协议"))
    }
}
