/*
 * Adapts an RxJava stream of responses holding a PhbBean list to a BaseCallback, turning each
 * emitted response into exactly one onSuccess or onError call on the listener.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.PhbBean
import io.reactivex.disposables.Disposable

class HighOpinionListObserver(private val listener: BaseCallback<BaseResponse<List<PhbBean>>>) :

    io.reactivex.Observer<BaseResponse<List<PhbBean>>> {
    override fun onNext(t: BaseResponse<List<PhbBean>>) {
        // On success the whole response is passed on, not only its list; otherwise only msg is.
        if (t.isSuccess()) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

}
