/*
 * Relays an RxJava stream of BaseResponse<List<WithdrawLogBean>> to a BaseCallback. The listener
 * gets the whole response when isSuccess is set and the msg otherwise.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.WithdrawLogBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class WithdrawLogObserver(val listener:BaseCallback<BaseResponse<List<WithdrawLogBean>>>):Observer<BaseResponse<List<WithdrawLogBean>>>{

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The list inside a successful response is passed on as it is, so an empty list still counts
     * as success.
     */
    override fun onNext(t: BaseResponse<List<WithdrawLogBean>>) {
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
