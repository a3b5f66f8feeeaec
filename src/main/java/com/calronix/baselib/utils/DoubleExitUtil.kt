package com.calronix.baselib.utils

import android.app.Activity
import android.os.SystemClock
import android.view.KeyEvent
import android.widget.Toast

/**
 * Back twice within 2 s to exit. onKeyDown returns true only for the second press; the first shows
 * a hint and returns false. The caller does the exiting.
 */
class DoubleExitUtil(private val activity: Activity) {

    private var lastBackTime = 0L

    fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }
        val now = SystemClock.uptimeMillis()
        if (lastBackTime != 0L && now - lastBackTime < 2000) {
            lastBackTime = 0L
            return true
        }
        lastBackTime = now
        Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
        return false
    }
}
