package com.calronix.baselib

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.view.WindowManager

/**
 * The activity the dialog was created in, or null when its context is not an activity.
 */
private fun Dialog.hostActivity(): Activity? {
    ownerActivity?.let { return it }
    var context = context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Shows the dialog unless its activity is finishing or destroyed; never throws for a dead window.
 */
fun Dialog.safeShow() {
    val activity = hostActivity()
    if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
        return
    }
    try {
        show()
    } catch (e: WindowManager.BadTokenException) {
        // The window went away between the check and show().
    }
}

/**
 * Dismisses the dialog if it is showing; never throws when its window is already gone.
 */
fun Dialog.safeDismiss() {
    if (!isShowing) {
        return
    }
    try {
        dismiss()
    } catch (e: IllegalArgumentException) {
        // "View not attached to window manager": the activity's window was already removed.
    }
}
