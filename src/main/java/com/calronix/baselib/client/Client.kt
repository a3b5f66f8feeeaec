/*
 * Builds Retrofit service proxies for any base URL on one preset OkHttp setup, and builds the JSON
 * and multipart request bodies those services send. Headers, timeouts, connection retry and basic
 * logging are fixed when the instance is built. Each create call then sets its base URL on the
 * shared Retrofit builder and builds a new Retrofit from it. The body helpers read the stored
 * token each time they are called.
 */
package com.calronix.baselib.client

import android.os.Build
import android.util.ArrayMap
import com.calronix.baselib.manager.SharedPreferencesManager
import com.calronix.baselib.tools.EasyLog
import com.google.gson.GsonBuilder
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Process-wide singleton reached through INSTANCE. All services share one OkHttp client (or, with a
 * progress listener, a copy of it), so the header values below are read from
 * SharedPreferencesManager only once, when INSTANCE is first used. Values stored later are not sent.
 */
class Client private constructor() {

    /**
     * Milliseconds, so 60 * 1000 gives a 60-second connect timeout; the builder passes
     * TimeUnit.MILLISECONDS with it.
     */
    private val DEFAULT_TIME_OUT = 60 * 1000
    private val DEFAULT_READ_TIME_OUT = 60 * 1000
    private val commonInterceptor = HttpCommonInterceptor.Builder().addHeaderParams("Content-Type", "multipart/form-data;charset:utf-8").addHeaderParams("Connection", "keep-alive")
        .addHeaderParams("Accept", "*/*").addHeaderParams("cid", SharedPreferencesManager.loadString("cid", "")).addHeaderParams("phone-model", Build.MODEL)
        .addHeaderParams("system-version", SharedPreferencesManager.loadString("system_version", "")).addHeaderParams("is-root", SharedPreferencesManager.loadString("is_root_num", "")).addHeaderParams("is-usb-debug", SharedPreferencesManager.loadString("is_usb_debug", "")).build()

    private var logging = HttpLoggingInterceptor { message ->
        EasyLog.DEFAULT.e(message)
    }.setLevel(HttpLoggingInterceptor.Level.BASIC)

    private val builder = OkHttpClient.Builder().connectTimeout(DEFAULT_TIME_OUT.toLong(), TimeUnit.MILLISECONDS).writeTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        .readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).addInterceptor(commonInterceptor).addInterceptor(logging)

    private val mRetrofitBuilder = Retrofit.Builder().client(builder.build()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())


    fun <S> create(baseUrl: String, service: Class<S>): S {
        // baseUrl is written into the shared builder, and the next create call overwrites it;
        // build copies the builder's current settings into a new Retrofit.
        val retrofit = mRetrofitBuilder.baseUrl(baseUrl).build()
        return retrofit.create(service)
    }

    fun <S> create(baseUrl: String, service: Class<S>, listener: OnProgressResponseListener): S {

        // Each call gets its own client: the shared one plus a network interceptor for this listener.
        val client = builder.build().newBuilder().addNetworkInterceptor { chain ->
            val request = chain.request()
            EasyLog.newBuilder("start intercept")
            // Only the body is replaced below, so status and headers reach the caller unchanged
            // while the body is wrapped in ProgressResponseBody with this listener.
            val originalResponse = chain.proceed(request)
            originalResponse.newBuilder().body(ProgressResponseBody(originalResponse.body(), listener)).build()
        }.build()
        // Copying the Retrofit from the shared builder with newBuilder keeps its converter, call
        // adapter and base URL, and swaps in the client that has the progress interceptor.
        val retrofit = mRetrofitBuilder.baseUrl(baseUrl).build().newBuilder().client(client).build()
        return retrofit.create(service)
    }

    fun responseBodyFnc(params: Any): RequestBody {
        // serializeNulls keeps null properties in the JSON, so an object whose name is null
        // becomes {"name":null} rather than {}.
        val gson = GsonBuilder().serializeNulls().create()
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params))
    }

    /**
     * Builds a token part read at call time, then the file under the part name file with fileName
     * as its filename; OkHttp reads the file only when the request is written.
     */
    fun responseBodyFncFile(filePath: String, fileName: String): RequestBody {
        return MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", SharedPreferencesManager.loadString("TOKEN", "")).addFormDataPart(
            "file", fileName,
            RequestBody.create(MediaType.parse("multipart/form-data"), File(filePath))
        ).build()
    }

    fun responseBodyFormData(list: ArrayMap<String, String>): RequestBody {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // The token part always comes first. A map entry keyed token adds a second part rather
        // than replacing it, and an empty map gives a form with only the token.
        builder.addFormDataPart("token", SharedPreferencesManager.loadString("TOKEN", ""))
        for (entry in list.entries) {
            builder.addFormDataPart(entry.key, entry.value)
        }
        return builder.build()
    }

    companion object {
        /**
         * SYNCHRONIZED means that several threads using INSTANCE for the first time at once still
         * build only one Client.
         */
        val INSTANCE: Client by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Client()
        }
    }
}
