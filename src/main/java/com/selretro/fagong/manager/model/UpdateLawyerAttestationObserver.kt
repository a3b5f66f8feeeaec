/*
 * Adapts an RxJava Observer of BaseResponse<NullBean> to a BaseCallback. A rejected response and a
 * failed stream both end in listener.onError, and only an accepted response reaches onSuccess.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpdateLawyerAttestationObserver(val listener: BaseCallback<BaseResponse<NullBean>>) : Observer<BaseResponse<NullBean>> {
    /**
     * Completion carries no data, so nothing is reported for it.
     */
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {

    }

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
