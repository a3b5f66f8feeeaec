/*
 * Passes each BaseResponse<NullBean> from an RxJava stream to a BaseCallback. isSuccess chooses
 * onSuccess or onError, and ClientErrorEncode converts stream failures.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class WeObserver(val listener:BaseCallback<BaseResponse<NullBean>>):Observer<BaseResponse<NullBean>>{

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The listener gets one call per emitted response; for a rejected one only its msg is passed
     * on.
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
