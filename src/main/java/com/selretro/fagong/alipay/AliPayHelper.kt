package com.selretro.fagong.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.selretro.fagong.manager.AppManager

class AliPayHelper {

    //定义接口
    public interface PayListener {
        fun onSuccess()
        fun onCancel()
        fun onError()
    }

    /**
     * payV2 runs on a pool thread; the listener is called on the UI thread, as the screens dismiss
     * dialogs, toast and finish in it. Any status other than 9000 or 6001 reports onError.
     */
    fun aliPay(orderInfo: String, activity: Activity, listener: PayListener) {


        val payRunnable = Runnable {
            //根据活动实例化PayTask
            val alipay = PayTask(activity)
            //调用alipay的支付方法，传入支付的参数，获得支付结果
            val result = alipay.payV2(orderInfo, true)
            val payResult = PayResult(result)
            //获取支付状态码
            val resultStatus = payResult.resultStatus
            activity.runOnUiThread {
                if (resultStatus == "9000") {
                    //如果状态码是9000就走成功的接口
                    listener.onSuccess()
                } else if (resultStatus == "6001") {
                    //如果状态码是6001就走取消的接口
                    listener.onCancel()

                } else {
                    //否则都走支付失败的接口

                    listener.onError()
                }
            }
        }
        //在线程池中执行支付
        AppManager.instances.applyCachedThreadPool(payRunnable)
    }
}
