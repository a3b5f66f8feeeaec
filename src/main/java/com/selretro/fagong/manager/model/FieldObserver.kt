/*
 * Adapts an Rx stream of BaseResponse<List<NullBean>> to a BaseCallback, turning both failed
 * responses and stream errors into onError calls.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.NullBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class FieldObserver constructor(private val listener: BaseCallback<BaseResponse<List<NullBean>>>) :
        Observer<BaseResponse<List<NullBean>>> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: BaseResponse<List<NullBean>>) {

        if (t.isSuccess)
            listener.onSuccess(t)
        else
            listener.onError(t.msg)

    }

    override fun onError(e: Throwable) {
        // Stream errors go through ClientErrorEncode before the listener sees them, while failed
        // responses in onNext pass msg directly.
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }
}
