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
 * like MainModel: a refusal reaches listener.onError with the server's message.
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

        observe(api.getSendCode(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(CheckedObserver(listener))
    }

    fun getLoginLawyer(phone: String, password: String, listener: BaseCallback<BaseResponse<UserBean?>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["phone"] = phone
        fileMap["password"] = password

        // The callers declare UserBean?; the cast only widens the type argument.
        @Suppress("UNCHECKED_CAST")
        observe(api.getLoginLawyer(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(CheckedObserver(listener as BaseCallback<BaseResponse<UserBean>>))
    }

    fun getLoginLawyerBySms(phone: String, code: String, listener: BaseCallback<BaseResponse<UserBean?>>){
        val fileMap = ArrayMap<String,String>()
        fileMap["phone"] = phone
        fileMap["code"] = code

        @Suppress("UNCHECKED_CAST")
        observe(api.getLoginLawyerBySms(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(CheckedObserver(listener as BaseCallback<BaseResponse<UserBean>>))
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

        observe(api.getRegisterLawyer(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(CheckedObserver(listener))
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

        observe(api.getUpdateLawyerPassword(Client.INSTANCE.responseBodyFnc(fileMap))).subscribe(CheckedObserver(listener))
    }

    /**
     * What MainModel's named observers do: a success goes to listener.onSuccess, a refusal (its msg)
     * or any Throwable (through errorEncode) to listener.onError.
     */
    private inner class CheckedObserver<T>(private val listener: BaseCallback<BaseResponse<T>>) : Observer<BaseResponse<T>> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: BaseResponse<T>) {
            if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg ?: "")
        }
        override fun onError(e: Throwable) { listener.onError(errorEncode(e)) }
        override fun onComplete() {}
    }
}
