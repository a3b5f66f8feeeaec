package com.calronix.baselib.tools

import android.util.Log

/**
 * A tagged logger. DEFAULT logs under the tag "EasyLog"; newBuilder gives one with another tag.
 */
class EasyLog private constructor(private val tag: String) {

    fun e(message: String) {
        Log.e(tag, message)
    }

    companion object {
        @JvmField
        val DEFAULT = EasyLog("EasyLog")

        @JvmStatic
        fun newBuilder(tag: String): EasyLog = EasyLog(tag)
    }
}
