/*
 * Relays an RxJava stream of BaseResponse<UserBean> to a BaseCallback. The isSuccess flag of each
 * response picks onSuccess or onError, and ClientErrorEncode maps stream failures.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.UserBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpdateLawyerObserver(val listener: BaseCallback<BaseResponse<UserBean>>):Observer<BaseResponse<UserBean>>{

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * On success the listener reaches the UserBean through the response it receives.
     */
    override fun onNext(t: BaseResponse<UserBean>) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }
}
