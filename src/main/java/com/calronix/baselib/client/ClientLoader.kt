/*
 * Base class for loaders. observe moves an Rx stream's work and disposal onto the IO scheduler and
 * delivers its results on the Android main thread. errorEncode turns failures from such streams
 * into display text with the same mapping as ClientErrorEncode, except that a Fault with code 401
 * is not singled out.
 */
package com.calronix.baselib.client

import com.google.gson.JsonParseException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class ClientLoader {

    /**
     * subscribeOn and unsubscribeOn keep the network call and its cancellation off the main
     * thread. observeOn delivers items, errors and completion on the main thread, so subscribers
     * can update views directly.
     */
    protected fun <T> observe(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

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
                // HTTP errors other than 404, 500 and 501 give an empty string, so a 401 response
                // returns "".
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
}
