/*
 * Adapts an RxJava stream of BaseResponse<NullBean> to a BaseCallback. Only onNext and onError
 * reach the listener, while subscription and completion are ignored.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpgradePriceObserver(val listener:BaseCallback<BaseResponse<NullBean>>): Observer<BaseResponse<NullBean>>{
    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

    /**
     * The isSuccess flag alone picks the callback: the listener receives the full response on
     * success and only msg otherwise.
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
