/*
 * Starts a stub backend in this process, builds the launcher activity under Robolectric and lets
 * the main looper run for four seconds of virtual time. It then builds whatever activity the
 * launcher started, using the same intent, and prints the visible texts of both screens.
 */
package com.selretro.fagong

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.StubBackend
import com.selretro.fagong.activity.LogoActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start command: starts the stub backend on this machine, runs the app in Robolectric,
 * its host here, from the launcher (LogoActivity) and prints each screen that shows, with its texts.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // The returned backend supplies apiUrl for the printout and stop for the end of the run.
        val backend = StubBackend().start().useInThisProcess()
        println("Stub backend at ${backend.apiUrl}")
        var activity: Activity = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        print(activity)
        // Four seconds of virtual looper time covers the launcher's three-second countdown, so its
        // next activity has been started before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // If the launcher started nothing, the run ends after printing only the first screen.
        val intent = shadowOf(activity).nextStartedActivity ?: return
        @Suppress("UNCHECKED_CAST")
        val next = Class.forName(intent.component!!.className) as Class<Activity>
        activity = Robolectric.buildActivity(next, intent).setup().get()
        print(activity)
        backend.stop()
    }

    private fun print(activity: Activity) {
        val texts = mutableListOf<String>()
        collect(activity.window.decorView, texts)
        // Blank texts are dropped only here at print time; collect keeps them.
        println("Screen showing: ${activity.javaClass.simpleName} ${texts.filter { it.isNotBlank() }}")
    }

    private fun collect(view: View, texts: MutableList<String>) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden texts never
        // reach the printout.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
