package com.selretro.fagong.manager.model

import android.util.ArrayMap
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.Client
import com.calronix.baselib.client.ClientLoader
import com.calronix.baselib.client.ClientToken
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.manager.API
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Account endpoints used before login: SMS code, login, registration and password reset. Built
 * like MainModel, but a response whose status is not success goes to listener.onError with the
 * server's message, and a Throwable goes there through errorEncode.
 */
class LoginModel: ClientLoader() {
    private val api: API

    init {
        // The system property lets tests point the client at a local server.
        api = ClientToken.INSTANCE.create(System.getProperty("fagong.api.url", "https://backend.example/prod-api/api/"), API::class.java)
    }

    /**
     * flag says what the code is for: "1" login, "2" register, "3" password reset, "4" password
     * change.
     */
    fun getSendCode(phone: String, flag: String, listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["phone"] = phone
        fileMap["flag"] = flag

        observe(api.getSendCode(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(object : Observer<BaseResponse<NullBean>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: BaseResponse<NullBean>) {
                if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg ?: "")
            }
            override fun onError(e: Throwable) { listener.onError(errorEncode(e)) }
            override fun onComplete() {}
        })
    }

    fun getLoginLawyer(phone: String, password: String, listener: BaseCallback<BaseResponse<UserBean?>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["phone"] = phone
        fileMap["password"] = password

        observe(api.getLoginLawyer(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(object : Observer<BaseResponse<UserBean>> {
            override fun onSubscribe(d: Disposable) {}
            // The callers declare UserBean?; the cast only widens the type argument.
            @Suppress("UNCHECKED_CAST")
            override fun onNext(t: BaseResponse<UserBean>) {
                if (t.isSuccess) listener.onSuccess(t as BaseResponse<UserBean?>) else listener.onError(t.msg ?: "")
            }
            override fun onError(e: Throwable) { listener.onError(errorEncode(e)) }
            override fun onComplete() {}
        })
    }

    fun getLoginLawyerBySms(phone: String, code: String, listener: BaseCallback<BaseResponse<UserBean?>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["phone"] = phone
        fileMap["code"] = code

        observe(api.getLoginLawyerBySms(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(object : Observer<BaseResponse<UserBean>> {
            override fun onSubscribe(d: Disposable) {}
            @Suppress("UNCHECKED_CAST")
            override fun onNext(t: BaseResponse<UserBean>) {
                if (t.isSuccess) listener.onSuccess(t as BaseResponse<UserBean?>) else listener.onError(t.msg ?: "")
            }
            override fun onError(e: Throwable) { listener.onError(errorEncode(e)) }
            override fun onComplete() {}
        })
    }

    /**
     * proCode is the inviter's phone and may be empty. pushId is sent under both "cid" and
     * "pushId", as getUpdateLawyerCid does.
     */
    fun getRegisterLawyer(phone: String,
                          password: String,
                          code: String,
                          proCode: String,
                          pushId: String,
                          listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["phone"] = phone
        fileMap["password"] = password
        fileMap["code"] = code
        fileMap["proCode"] = proCode
        fileMap["cid"] = pushId
        fileMap["pushId"] = pushId

        observe(api.getRegisterLawyer(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(object : Observer<BaseResponse<NullBean>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: BaseResponse<NullBean>) {
                if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg ?: "")
            }
            override fun onError(e: Throwable) { listener.onError(errorEncode(e)) }
            override fun onComplete() {}
        })
    }

    /**
     * Password reset by SMS code. Note the order (phone, password, code), unlike
     * MainModel.getUpdatePassword; no stored id is sent, since the user is not logged in.
     */
    fun getUpdateLawyerPassword(phone: String,
                                password: String,
                                code: String,
                                listener: BaseCallback<BaseResponse<NullBean>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["phone"] = phone
        fileMap["code"] = code
        fileMap["password"] = password

        observe(api.getUpdateLawyerPassword(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(object : Observer<BaseResponse<NullBean>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: BaseResponse<NullBean>) {
                if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg ?: "")
            }
            override fun onError(e: Throwable) { listener.onError(errorEncode(e)) }
            override fun onComplete() {}
        })
    }
}
