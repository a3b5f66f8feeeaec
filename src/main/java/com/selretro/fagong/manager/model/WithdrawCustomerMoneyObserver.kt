/*
 * Bridges an RxJava stream of BaseResponse<NullBean> to a BaseCallback. Callers handle one success
 * path and one error path, and the error path covers both rejected responses and stream failures.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class WithdrawCustomerMoneyObserver(val listener:BaseCallback<BaseResponse<NullBean>>):Observer<BaseResponse<NullBean>>{

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Success forwards the whole response, not a field of it.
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
