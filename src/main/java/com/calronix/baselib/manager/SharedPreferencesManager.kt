package com.calronix.baselib.manager

import android.content.Context
import android.content.SharedPreferences

/**
 * App-wide key/value store. init must be called once (from the Application's onCreate) before any
 * other member; until then every member throws IllegalStateException.
 */
object SharedPreferencesManager {

    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        val appContext = context.applicationContext ?: context
        preferences = appContext.getSharedPreferences(appContext.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    private fun prefs(): SharedPreferences =
        checkNotNull(preferences) { "SharedPreferencesManager.init(context) was not called" }

    @JvmStatic
    fun loadString(key: String, defValue: String): String = prefs().getString(key, defValue) ?: defValue

    /**
     * Written asynchronously, but a loadString right after already sees the new value.
     */
    @JvmStatic
    fun putString(key: String, value: String) {
        prefs().edit().putString(key, value).apply()
    }

    /**
     * Logged in means a non-empty "TOKEN" is stored (login writes it, logout clears it).
     */
    @JvmStatic
    fun checkLogin(): Boolean = loadString("TOKEN", "").isNotEmpty()
}
