// Stand-in for StatusBarUtil (com.jaeger.statusbarutil:library), not served by any registry: only what this app calls.
package com.jaeger.library

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Sets the window's status bar colour. Alpha (0..255) darkens the colour with black, as a
 * translucent black layer over it would.
 */
object StatusBarUtil {

    /** Solid status bar of [color], darkened by [statusBarAlpha]. */
    @JvmStatic
    fun setColorForSwipeBack(activity: Activity, color: Int, statusBarAlpha: Int) {
        if (Build.VERSION.SDK_INT < 21) return
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = darken(color, statusBarAlpha)
    }

    /**
     * Lets the content draw under a transparent status bar, tinted black at [statusBarAlpha].
     * [needOffsetView], if given, is padded down by the status bar height so it stays clear of it.
     */
    @JvmStatic
    fun setTranslucentForImageViewInFragment(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
        if (Build.VERSION.SDK_INT < 21) return
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.argb(statusBarAlpha.coerceIn(0, 255), 0, 0, 0)
        if (needOffsetView != null) {
            val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
            needOffsetView.setPadding(
                needOffsetView.paddingLeft, needOffsetView.paddingTop + height,
                needOffsetView.paddingRight, needOffsetView.paddingBottom
            )
        }
    }

    private fun darken(color: Int, alpha: Int): Int {
        val keep = 1 - alpha.coerceIn(0, 255) / 255f
        return Color.argb(
            255,
            (Color.red(color) * keep + 0.5f).toInt(),
            (Color.green(color) * keep + 0.5f).toInt(),
            (Color.blue(color) * keep + 0.5f).toInt()
        )
    }
}
