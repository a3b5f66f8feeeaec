package com.selretro.fagong.jpush

import android.content.Context
import android.util.Log

import cn.jpush.android.api.JPushMessage

/**
 * Receives the results of JPush alias operations (JPushMsgService.onConnected sets the alias).
 */
class JPushTagAliasHelper private constructor() {

    /**
     * Logs the result of an alias operation; nothing is retried.
     */
    fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        Log.e(TAG, "[onAliasOperatorResult] $jPushMessage")
    }

    companion object {
        private const val TAG = "JPushTagAliasHelper"

        private val INSTANCE: JPushTagAliasHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { JPushTagAliasHelper() }

        fun getInstance(): JPushTagAliasHelper {
            return INSTANCE
        }
    }
}
