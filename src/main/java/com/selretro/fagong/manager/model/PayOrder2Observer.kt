/*
 * Relays an RxJava stream of BaseResponse<PayBean> to a BaseCallback. The listener gets one
 * callback for each emitted response and one for a stream failure.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.PayBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PayOrder2Observer(val listener: BaseCallback<BaseResponse<PayBean>>) : Observer<BaseResponse<PayBean>> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * A response whose isSuccess is false still arrives here, so only its msg is forwarded to
     * onError.
     */
    override fun onNext(t: BaseResponse<PayBean>) {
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
