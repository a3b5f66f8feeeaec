/*
 * Turns each BaseResponse<NullBean> emitted by an RxJava stream into a BaseCallback call,
 * splitting on the response's isSuccess flag.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ServiceObserver(val listener:BaseCallback<BaseResponse<NullBean>>):Observer<BaseResponse<NullBean>>{

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * On success the listener gets the whole response, not just its data; on failure it gets only
     * msg, so it never sees the rejected response.
     */
    override fun onNext(t: BaseResponse<NullBean>) {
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
