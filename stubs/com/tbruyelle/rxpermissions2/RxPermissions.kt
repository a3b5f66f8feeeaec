// Stand-in for RxPermissions 0.9.x (com.github.tbruyelle:rxpermissions), not served by any registry: only what this app calls.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runtime permissions as an Observable. [request] emits once: true when every permission is
 * granted, false otherwise. Permissions not yet granted are asked for through the activity's
 * result registry when it has one (an AndroidX ComponentActivity); otherwise the answer is false.
 * Subscribe on the main thread.
 */
class RxPermissions(private val activity: Activity) {

    private var logging = false

    fun setLogging(logging: Boolean) {
        this.logging = logging
    }

    /** Asks on subscription and emits the combined answer, then completes. */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.create { emitter ->
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        val registry = (activity as? ComponentActivity)?.activityResultRegistry
        if (missing.isEmpty() || registry == null) {
            log("${permissions.joinToString()} granted: ${missing.isEmpty()}")
            emitter.onNext(missing.isEmpty())
            emitter.onComplete()
            return@create
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = registry.register(
            "RxPermissions#" + nextKey.getAndIncrement(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val granted = missing.all { result[it] == true }
            log("${missing.joinToString()} granted: $granted")
            emitter.onNext(granted)
            emitter.onComplete()
        }
        launcher.launch(missing.toTypedArray())
    }

    private fun log(message: String) {
        if (logging) Log.d("RxPermissions", message)
    }

    private companion object {
        /** Each request registers under its own key, released when the answer arrives. */
        val nextKey = AtomicInteger()
    }
}
