package com.selretro.fagong.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.calronix.baselib.manager.SharedPreferencesManager

/**
 * Keeps the JPush registration id under the "cid" preference, which ClientToken sends as the cid
 * header. It hears the "com.jiguang.demo.register" broadcast of JPushMsgService.onRegister; that
 * broadcast carries no extras, so the id is read from JPushInterface.
 */
class MyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_REGISTER == intent.action) {
            onResisted(JPushInterface.getRegistrationID(context), context)
        }
    }

    companion object {
        const val ACTION_REGISTER = "com.jiguang.demo.register"

        /**
         * Stores a non-empty registration id under "cid"; an empty one (JPush not registered
         * yet) leaves the stored value as it is.
         */
        fun onResisted(registrationId: String?, context: Context) {
            if (!registrationId.isNullOrEmpty()) {
                SharedPreferencesManager.putString("cid", registrationId)
            }
        }
    }
}
