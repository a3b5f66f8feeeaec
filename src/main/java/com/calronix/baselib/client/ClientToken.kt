/*
 * Builds Retrofit services and request bodies like Client, but with a JSON content type,
 * 120-second timeouts and a token header. The plain create call builds a new OkHttp client and
 * Retrofit each time, reading the token, cid and device values from SharedPreferencesManager at
 * that moment. The progress create call reuses the fields built with the instance instead, so the
 * token it sends is the one stored when INSTANCE was first used.
 */
package com.calronix.baselib.client

import android.os.Build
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

class ClientToken {

    /**
     * Unlike Client, these values are in seconds: the builders pass TimeUnit.SECONDS with them, so
     * each timeout is 120 s.
     */
    private val DEFAULT_TIME_OUT = 120
    private val DEFAULT_READ_TIME_OUT = 120
    /**
     * Read once at construction. Only the progress create call sends these headers.
     */
    private val commonInterceptor = HttpCommonInterceptor.Builder().addHeaderParams("Content-Type", "application/json;charset=utf-8").addHeaderParams("Connection", "keep-alive")
        .addHeaderParams("Accept", "*/*").addHeaderParams("token", SharedPreferencesManager.loadString("TOKEN", "")).build()
    private var logging = HttpLoggingInterceptor { message ->
        EasyLog.DEFAULT.e(message)
    }.setLevel(HttpLoggingInterceptor.Level.BASIC)
    private val builder = OkHttpClient.Builder().connectTimeout(DEFAULT_TIME_OUT.toLong(), TimeUnit.SECONDS).writeTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
        .readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS).retryOnConnectionFailure(true).addInterceptor(commonInterceptor).addInterceptor(logging)

    private val mRetrofitBuilder = Retrofit.Builder().client(builder.build()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())

    fun <S> create(baseUrl: String, service: Class<S>): S {
        // Everything is rebuilt on each call, so the headers carry the values stored now. is-root
        // defaults to "0" here, where Client sends an empty string when nothing is stored.
        val retrofit = Retrofit.Builder().client(
            OkHttpClient.Builder().connectTimeout(DEFAULT_TIME_OUT.toLong(), TimeUnit.SECONDS).writeTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS).retryOnConnectionFailure(true).addInterceptor(
                    HttpCommonInterceptor.Builder()
                        .addHeaderParams("Content-Type", "application/json;charset=utf-8")
                        .addHeaderParams("Connection", "keep-alive")
                        .addHeaderParams("Accept", "*/*")
                        .addHeaderParams("token", SharedPreferencesManager.loadString("TOKEN", ""))
                        .addHeaderParams("cid", SharedPreferencesManager.loadString("cid", ""))
                        .addHeaderParams("phone-model", Build.MODEL)
                        .addHeaderParams("system-version", SharedPreferencesManager.loadString("system_version", ""))
                        .addHeaderParams("is-root", SharedPreferencesManager.loadString("is_root_num", "0"))
                        .addHeaderParams("is-usb-debug", SharedPreferencesManager.loadString("is_usb_debug", ""))
                        .build()
                ).addInterceptor(logging).build()
        )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).baseUrl(baseUrl).build()
        return retrofit.create(service)
    }

    fun <S> create(baseUrl: String, service: Class<S>, listener: OnProgressResponseListener): S {
        // Each call gets its own client: the shared one plus a network interceptor for this listener.
        val client = builder.build().newBuilder().addNetworkInterceptor { chain ->
            val request = chain.request()
            EasyLog.newBuilder("start intercept")
            val originalResponse = chain.proceed(request)
            originalResponse.newBuilder().body(ProgressResponseBody(originalResponse.body(), listener)).build()
        }.build()
        // Copying the Retrofit keeps its converter and call adapter while the client is replaced.
        // The headers sent are the four from commonInterceptor, so no cid or device values go out.
        val retrofit = mRetrofitBuilder.baseUrl(baseUrl).build().newBuilder().client(client).build()
        return retrofit.create(service)
    }

    /**
     * Same JSON body as Client.responseBodyFnc: null properties are written out, under a UTF-8
     * JSON media type.
     */
    fun responseBodyFnc(params: Any): RequestBody {
        val gson = GsonBuilder().serializeNulls().create()
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params))
    }

    /**
     * Same layout as Client.responseBodyFncFile, except that the file part is named video_file;
     * the token part is read at call time.
     */
    fun responseBodyFncVideoFile(filePath: String, fileName: String): RequestBody {
        return MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", SharedPreferencesManager.loadString("TOKEN", "")).addFormDataPart(
            "video_file", fileName,
            RequestBody.create(MediaType.parse("multipart/form-data"), File(filePath))
        ).build()
    }

    companion object {
        /**
         * SYNCHRONIZED means that several threads using INSTANCE for the first time at once still
         * build only one ClientToken.
         */
        val INSTANCE: ClientToken by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ClientToken()
        }
    }
}
