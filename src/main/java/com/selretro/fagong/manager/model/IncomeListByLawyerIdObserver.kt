/*
 * Forwards responses carrying an IncomeListBean list from an RxJava stream to a BaseCallback,
 * splitting them by isSuccess into the listener's success and error paths.
 */
package com.selretro.fagong.manager.model

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.client.ClientErrorEncode
import com.calronix.baselib.imp.BaseCallback
import com.selretro.fagong.bean.IncomeListBean
import io.reactivex.disposables.Disposable

class IncomeListByLawyerIdObserver(private val listener: BaseCallback<BaseResponse<List<IncomeListBean>>>) :

    io.reactivex.Observer<BaseResponse<List<IncomeListBean>>> {
    override fun onNext(t: BaseResponse<List<IncomeListBean>>) {
        if (t.isSuccess()) {
            listener.onSuccess(t)
        } else {
            listener.onError(t.msg)
        }
    }

    /**
     * A Throwable that ends the stream also reaches onError, after ClientErrorEncode converts it
     * into the form the listener takes.
     */
    override fun onError(e: Throwable) {
        listener.onError(ClientErrorEncode.getInstance().errorEncode(e))
    }

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

}
