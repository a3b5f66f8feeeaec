/*
 * Forwards BaseResponse<List<GoodsBean>> emissions from RxJava to a BaseCallback; the response's
 * own flag, checked in onNext, decides between onSuccess and onError.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.GoodsBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GoodInfoListObserver constructor(private val listener: BaseCallback<BaseResponse<List<GoodsBean>>>) :
        Observer<BaseResponse<List<GoodsBean>>> {
    override fun onComplete() {

    }

    /**
     * The Disposable is ignored, so the request cannot be cancelled through this observer, and
     * callbacks arrive until the stream ends.
     */
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: BaseResponse<List<GoodsBean>>) {

        if (t.isSuccess)
            listener.onSuccess(t)
        else
            listener.onError(t.msg)

    }

    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }
}
