package com.calronix.baselib.client

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the same headers on every request. A header added twice keeps the last value.
 */
class HttpCommonInterceptor private constructor(private val headerParams: Map<String, String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((name, value) in headerParams) {
            builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }

    class Builder {
        private val headerParams = LinkedHashMap<String, String>()

        fun addHeaderParams(name: String, value: String): Builder {
            headerParams[name] = value
            return this
        }

        fun build(): HttpCommonInterceptor = HttpCommonInterceptor(LinkedHashMap(headerParams))
    }
}
