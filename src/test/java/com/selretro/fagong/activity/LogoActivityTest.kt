package com.selretro.fagong.activity

import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.selretro.fagong.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LogoActivityTest {

    @Test
    fun withoutTokenShowsVersionThenOpensLogin() {
        val activity = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        assertEquals("v3.9.7", activity.findViewById<TextView>(R.id.tvVersion).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
    }
}
