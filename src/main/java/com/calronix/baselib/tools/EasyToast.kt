package com.calronix.baselib.tools

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Short toasts from any thread. init must be called once (from the Application's onCreate) before
 * show. Reached as EasyToast.DEFAULT or EasyToast.getDEFAULT().
 */
class EasyToast private constructor() {

    /**
     * Shown at once on the main thread, otherwise posted to it. Null or empty messages show nothing.
     */
    fun show(message: String?) {
        if (message.isNullOrEmpty()) {
            return
        }
        val context = checkNotNull(appContext) { "EasyToast.init(context) was not called" }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        }
    }

    companion object {
        @JvmField
        val DEFAULT = EasyToast()

        private var appContext: Context? = null
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun getDEFAULT(): EasyToast = DEFAULT

        @JvmStatic
        fun init(context: Context) {
            appContext = context.applicationContext ?: context
        }
    }
}
