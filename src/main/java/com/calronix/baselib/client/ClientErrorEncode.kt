/*
 * Turns a request failure into text for the user. Timeouts, refused connections, unknown hosts,
 * JSON parse errors, Fault codes and Retrofit HTTP errors each map to fixed text. Any other
 * throwable falls back to its own message.
 */
package com.calronix.baselib.client

import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

class ClientErrorEncode {

    /**
     * A null throwable, or a case with no message, gives an empty string rather than null.
     */
    fun errorEncode(throwable: Throwable?): String {
        var message = ""
        if (throwable == null) {
            return message
        }
        when (throwable) {
            is SocketTimeoutException, is ConnectException ->
                message = "网络中断，请检查您的网络状态"
            is Fault ->
                when {
                    // Here a Fault with code 401 gets its own text, but not in
                    // ClientLoader.errorEncode. A Fault with any other code not listed falls
                    // through to its own message, or an empty string if it has none.
                    throwable.errorCode == 401 -> message = "登录失效 401"
                    throwable.errorCode == 404 -> return "无效链接 404"
                    throwable.errorCode == 500 -> return "服务异常 500"
                    throwable.errorCode == 501 -> message = "服务异常 501"
                    throwable.message == null -> return message
                    else -> message = throwable.message!!
                }
            is UnknownHostException ->
                message = "请检查您的网络状态"
            is JsonParseException ->
                message = "数据解析失败"
            is HttpException -> when {
                // HTTP errors other than 404, 500 and 501 give an empty string, so a 403 returns
                // "".
                throwable.code() == 404 -> return "无效链接 404"
                throwable.code() == 500 -> return "服务异常 500"
                throwable.code() == 501 -> message = "服务异常 501"
                else -> return message
            }
            else -> when {
                throwable.message == null -> return message
                else -> message = throwable.message!!
            }
        }
        return message
    }

    companion object {
        private val INSTANCE: ClientErrorEncode by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ClientErrorEncode()
        }
        fun getInstance(): ClientErrorEncode = INSTANCE
    }
}
