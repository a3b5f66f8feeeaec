/*
 * Takes a consultation case from intent extras, lets the user pick one of two payment channels,
 * and runs a two-step flow through MainModel: the first request creates an order and returns its
 * order code, and the second fetches payment data for that code. When payType is "1" the data goes
 * to WxPayHelper, and when it is "2" it goes to AliPayHelper. The Alipay outcome comes back
 * through a listener, while this activity learns the WeChat outcome only from an EventBean with
 * event type 33. That is why it registers on the default EventBus in initData and unregisters in
 * onDestroy.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.alipay.AliPayHelper
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.EventBean
import com.selretro.fagong.bean.PayBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.selretro.fagong.wxapi.PayConfig
import com.selretro.fagong.wxapi.WxPayHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Pay2Activity : BaseAppActivity() {

    private val mAliPayHelper: AliPayHelper by lazy { AliPayHelper() }
    private val mWxPayHelper: WxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }
    val mMainModel: MainModel = MainModel()
    /**
     * Channel code sent with both requests and used to route the payment response: "1" pairs with
     * the cbWx box and "2" with cbALi. It starts at "1" without reading the checkboxes' initial
     * state.
     */
    var payType = "1"

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.instances.finish() }
        findViewById<TextView>(R.id.tvTitle).text = "立即付款"
        // Each click forces the tapped box on and the other off, so the two checkboxes act as a
        // radio pair even when an already checked box is tapped again.
        findViewById<CheckBox>(R.id.cbWx).setOnClickListener {
            findViewById<CheckBox>(R.id.cbWx).isChecked = true
            findViewById<CheckBox>(R.id.cbALi).isChecked = false
            payType = "1"
        }
        findViewById<CheckBox>(R.id.cbALi).setOnClickListener {
            findViewById<CheckBox>(R.id.cbWx).isChecked = false
            findViewById<CheckBox>(R.id.cbALi).isChecked = true
            payType = "2"
        }
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        // Missing extras fall back to empty strings, which are passed on to the order request
        // unchanged.
        val caseId: String = intent.getStringExtra("caseId") ?: ""
        val province: String = intent.getStringExtra("province") ?: ""
        val city: String = intent.getStringExtra("city") ?: ""
        val price: String = intent.getStringExtra("price") ?: ""
        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            // payType is read at click time, so the channel chosen last before tapping is the one
            // used.
            getInsertConsultCaseOrder(caseId, province, city, price, payType)
        }
    }

    fun getInsertConsultCaseOrder(
        caseId: String,
        province: String,
        city: String,
        price: String,
        payType: String
    ) {
        showLoadingProgress("")
        mMainModel.getInsertConsultCaseOrder(
            caseId,
            province,
            city,
            price,
            payType,
            object : BaseCallback<BaseResponse<PayBean>>() {
                override fun onSuccess(result: BaseResponse<PayBean>) {
                    cancelLoadingProgress()
                    // The spinner is cleared and then shown again at once by the second request; a
                    // null data or orderCode becomes an empty code that is still sent.
                    getPayConsultCaseOrder(result.data?.orderCode ?: "", payType)
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })

    }

    fun getPayConsultCaseOrder(orderCode: String, payType: String) {
        showLoadingProgress("")
        mMainModel.getPayConsultCaseOrder(
            orderCode,
            payType,
            object : BaseCallback<BaseResponse<PayBean>>() {
                override fun onSuccess(result: BaseResponse<PayBean>) {
                    cancelLoadingProgress()
                    // This payType is the parameter captured when the first request started, not
                    // the field, so changing the checkbox mid-flow does not reroute the payment.
                    if (payType == "1") {
                        // If data is null, neither payment helper is called and no message is
                        // shown.
                        result.data?.let { WXPay(it) }
                    } else if (payType == "2") {
                        AliPay(result.data?.result ?: "")
                    }
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    fun AliPay(orderId: String) {
        mAliPayHelper.aliPay(orderId, mContext, object : AliPayHelper.PayListener {

            // Every Alipay outcome clears the spinner, shows a toast and finishes the top activity
            // through the stack manager, so the screen closes whatever the result.
            override fun onCancel() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("用户已取消支付")
                ActivityStackManager.instances.finish()
            }

            override fun onSuccess() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付成功")
                ActivityStackManager.instances.finish()
            }

            override fun onError() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付失败")
                ActivityStackManager.instances.finish()
            }

        })
    }

    fun WXPay(result: PayBean) {
        // Nothing is returned here; the activity reacts to the outcome only in onEvent.
        mWxPayHelper.wxPay(result)
    }

    // WeChat pay result: "0" success, "-1" failure, "-2" cancelled
    @Subscribe
    fun onEvent(bean: EventBean) {
        when (bean.eventType) {
            // Only event type 33 is handled; other types and any other position value are ignored,
            // and the screen stays open.
            33 -> {
                when (bean.position) {
                    "0" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                        ActivityStackManager.instances.finish()
                    }
                    "-1" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付失败")
                        ActivityStackManager.instances.finish()
                    }
                    "-2" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("用户取消支付")
                        ActivityStackManager.instances.finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initData; without it the bus would keep a reference
        // to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both payment activities inflate the same activity_pay layout.
     */
    override fun initView(): Int = R.layout.activity_pay

}
