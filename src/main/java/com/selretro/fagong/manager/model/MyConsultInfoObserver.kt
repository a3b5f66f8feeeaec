/*
 * Forwards NullBean responses from an RxJava stream to a BaseCallback, choosing onSuccess or
 * onError by the response's isSuccess.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean
import io.reactivex.disposables.Disposable

class MyConsultInfoObserver(private val listener: BaseCallback<BaseResponse<NullBean>>) :

    io.reactivex.Observer<BaseResponse<NullBean>> {
    /**
     * If several responses arrive, each produces its own listener call; nothing is cached between
     * them.
     */
    override fun onNext(t: BaseResponse<NullBean>) {
        if (t.isSuccess()) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

}
