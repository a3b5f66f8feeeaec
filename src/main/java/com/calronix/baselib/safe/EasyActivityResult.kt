package com.calronix.baselib.safe

import android.app.Activity
import android.content.Intent

object EasyActivityResult {

    /**
     * Hook called by the base activities and fragments after their own onActivityResult. Nothing
     * registers a result callback here, so there is nothing to deliver; it must not pass results on
     * to fragments, because the base fragments call it again from onActivityResult and the
     * FragmentActivity already routes fragment requests itself.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun dispatch(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
