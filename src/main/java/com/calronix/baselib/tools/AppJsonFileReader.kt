package com.calronix.baselib.tools

import android.content.Context

object AppJsonFileReader {

    /**
     * The whole asset file as UTF-8 text. A missing asset throws IOException.
     */
    @JvmStatic
    fun getJson(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
