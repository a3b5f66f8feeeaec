package com.selretro.fagong.utils

import android.app.Activity
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Runtime permission request through RxPermissions.
 */
object PermissionsUtils {

    /**
     * Asks for one permission; callback receives true when it is granted.
     */
    fun request(activity: Activity, permission: String, callback: (Boolean) -> Unit) {
        RxPermissions(activity).request(permission).subscribe { granted -> callback(granted) }
    }
}
