/*
 * Relays an RxJava stream of BaseResponse<PayBean> to a BaseCallback. Accepted responses go whole
 * to onSuccess, and the msg of rejected ones goes to onError.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.PayBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpgradeLawyerLevelObserver(val listener: BaseCallback<BaseResponse<PayBean>>) : Observer<BaseResponse<PayBean>> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: BaseResponse<PayBean>) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    /**
     * Stream failures share the listener's onError with rejected responses, after
     * ClientErrorEncode turns the Throwable into that value.
     */
    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }
}
