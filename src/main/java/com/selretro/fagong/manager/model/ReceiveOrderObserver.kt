/*
 * Forwards the results of an RxJava stream of BaseResponse<NullBean> to a BaseCallback.
 * onSubscribe and onComplete do nothing, so the listener hears only about responses and failures.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ReceiveOrderObserver(val listener: BaseCallback<BaseResponse<NullBean>>):Observer<BaseResponse<NullBean>>{

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: BaseResponse<NullBean>) {
        if (t.isSuccess) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    /**
     * ClientErrorEncode maps a stream failure into the error value handed to the listener.
     */
    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }
}
