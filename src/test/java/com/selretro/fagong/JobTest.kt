package com.selretro.fagong

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.StubBackend
import com.calronix.baselib.manager.SharedPreferencesManager
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Base of the job tests: each test gets a fresh stub backend on this machine, the app's base URLs
 * point at it, and the screens run as the app joins them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    lateinit var backend: StubBackend

    @Before
    fun startBackend() {
        backend = StubBackend().start().useInThisProcess()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** Runs the main looper until [done] holds: the server's answers arrive from other threads. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Lets every request in flight answer. */
    fun settle() {
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /** A lawyer known to the backend, logged in on this device; returns its id (the token). */
    fun loggedIn(phone: String = "13800000001", attestationStatus: String = "3"): String {
        val id = backend.addLawyer(phone, attestationStatus = attestationStatus)
        SharedPreferencesManager.putString("TOKEN", id)
        return id
    }

    inline fun <reified T : Activity> launch(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
}
