/*
 * Checks the launcher. Without a token it shows the version and a three-second skip countdown,
 * then opens login. With a token the skip label is invisible and an agreement dialog appears: its
 * links open the service and privacy pages, its OK leads to the main screen and its cancel
 * finishes the launcher. idle runs the main looper for a given number of virtual seconds.
 */
package com.selretro.fagong.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class LogoActivityTest : JobTest() {

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun withoutTokenShowsVersionThenOpensLogin() {
        val activity = launch<LogoActivity>()
        assertEquals("v3.9.7", activity.findViewById<TextView>(R.id.tvVersion).text.toString())
        assertEquals("跳过(3s)", activity.findViewById<TextView>(R.id.tvTime).text.toString())

        // Four seconds covers the three-second countdown, after which login has been started and
        // the launcher is finishing.
        idle(4)

        assertEquals(LoginActivity::class.java.name, started(activity))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun skipOpensLoginAtOnceAndOnlyOnce() {
        val activity = launch<LogoActivity>()
        // Skip starts login at once, before any looper time passes.
        activity.click(R.id.tvTime)
        assertEquals(LoginActivity::class.java.name, started(activity))

        // Even after the countdown's time has passed, no second start follows the skip.
        idle(4)
        assertNull(started(activity))
    }

    @Test
    fun withTokenTheAgreementLinksOpenTheirPagesAndAcceptingOpensMain() {
        loggedIn()
        val activity = launch<LogoActivity>()
        // With a token the skip label is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tvTime).visibility)
        dialogClick(R.id.tvServiceAgreement)
        assertEquals(YhxyActivity::class.java.name, started(activity))
        dialogClick(R.id.tvPrivacyPolicy)
        assertEquals(YszcActivity::class.java.name, started(activity))

        // btnOk is found on the latest dialog again after both links were used.
        dialogClick(R.id.btnOk)
        idle(4)
        assertEquals(MainActivity::class.java.name, started(activity))
    }

    @Test
    fun withTokenDecliningTheAgreementCloses() {
        loggedIn()
        val activity = launch<LogoActivity>()
        // Declining finishes the launcher, and four seconds later nothing has been started.
        dialogClick(R.id.btnCancel)
        idle(4)

        assertTrue(activity.isFinishing)
        assertNull(started(activity))
    }
}
