/*
 * Hands BaseResponse<AnYuanBean> results from an Rx call to a BaseCallback; a response flagged
 * unsuccessful and a thrown error both end in onError.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.AnYuanBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ConsultCaseInfoObserver constructor(private val listener: BaseCallback<BaseResponse<AnYuanBean>>) :
        Observer<BaseResponse<AnYuanBean>> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: BaseResponse<AnYuanBean>) {

        if (t.isSuccess)
            listener.onSuccess(t)
        else
            listener.onError(t.msg)

    }

    override fun onError(e: Throwable) {
        // The Throwable itself is not passed on; only the value that ClientErrorEncode's
        // errorEncode returns for it reaches the listener.
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }
}
