/*
 * Feeds a BaseCallback from an RxJava stream of BaseResponse<NullBean>: accepted responses go
 * whole to onSuccess, while rejected ones and stream failures go to onError.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpdateLawyerCidObserver(val listener: BaseCallback<BaseResponse<NullBean>>):Observer<BaseResponse<NullBean>>{

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: BaseResponse<NullBean>) {
        if(t.isSuccess){
            listener.onSuccess(t)
        }else{
            listener.onError(t.msg)
        }
    }

    /**
     * The Throwable itself is not passed on; the listener only gets what ClientErrorEncode makes
     * of it.
     */
    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }
}
