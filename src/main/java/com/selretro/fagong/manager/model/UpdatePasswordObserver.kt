/*
 * Bridges an RxJava stream of BaseResponse<NullBean> to a BaseCallback. The observer holds no
 * state besides the listener, so each emission is handled on its own.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpdatePasswordObserver(val listener:BaseCallback<BaseResponse<NullBean>>): Observer<BaseResponse<NullBean>>{
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * A response with isSuccess false is reported by its msg only, in the same way as a stream
     * failure.
     */
    override fun onNext(t: BaseResponse<NullBean>) {
        if(t.isSuccess){
            listener.onSuccess(t)
        }else{
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }
}
