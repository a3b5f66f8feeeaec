/*
 * Maps each BaseResponse<NullBean> from an RxJava stream onto a BaseCallback, reporting accepted
 * responses as success and rejected ones by their msg.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpdateSafePasswordObserver(val listener:BaseCallback<BaseResponse<NullBean>>):Observer<BaseResponse<NullBean>>{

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
     * Under the RxJava contract an error ends the stream, so this is the last call the listener
     * gets from it.
     */
    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }
}
