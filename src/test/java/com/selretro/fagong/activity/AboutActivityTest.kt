/*
 * Opens the about screen and checks its title, and checks that its web view was loaded with HTML
 * from the stub backend.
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

class AboutActivityTest : JobTest() {

    @Test
    fun showsTheServersHtml() {
        val screen = launch<AboutActivity>()
        val page = shadowOf(screen.findViewById<WebView>(R.id.wvDetail))
        // lastLoadDataWithBaseURL stays null until the page is loaded, so the test waits for it
        // before reading the data.
        waitFor("getWe") { page.lastLoadDataWithBaseURL != null }
        assertEquals("关于我们", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(page.lastLoadDataWithBaseURL.data.contains("<body><p>本平台为律师提供案源"))
    }
}
