/*
 * Relays an RxJava stream of BaseResponse<NullBean> to a BaseCallback. Accepted responses go to
 * onSuccess, stream failures go to onError via ClientErrorEncode, and rejected responses go to
 * onError unless isSuccess2 is set.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UploadFileObserver(val listener:BaseCallback<BaseResponse<NullBean>>):Observer<BaseResponse<NullBean>>{

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * isSuccess is checked first, so isSuccess2 only matters for responses that are not
     * successful.
     */
    override fun onNext(t: BaseResponse<NullBean>) {
        if(t.isSuccess){
            listener.onSuccess(t)
        }else if(!t.isSuccess2){
            // responses flagged by isSuccess2 are neither reported as success nor as error
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }
}
