/*
 * Pays for a single course passed in as a serialized CourseDetailsBean. It shows the price, wraps
 * the course in a one-item list serialized to JSON, and on the pay button creates an order and
 * then fetches payment data for it through MainModel. Channel selection, the Alipay listener and
 * the EventBus result handling follow the same pattern as Pay2Activity, with payType "1" routing
 * to WxPayHelper and "2" to AliPayHelper. Unlike Pay2Activity, the spinner shown before the first
 * request stays up across both requests, and on the WeChat path it stays until onEvent clears it.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.utils.GsonUtils
import com.selretro.fagong.R
import com.selretro.fagong.alipay.AliPayHelper
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.EventBean
import com.selretro.fagong.bean.CourseDetailsBean
import com.selretro.fagong.bean.PayBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.selretro.fagong.wxapi.PayConfig
import com.selretro.fagong.wxapi.WxPayHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PayActivity : BaseAppActivity() {

    private val mAliPayHelper: AliPayHelper by lazy { AliPayHelper() }
    private val mWxPayHelper: WxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }
    val mMainModel: MainModel = MainModel()
    /**
     * Read when the pay button is clicked and read again when the second response arrives, so a
     * checkbox change between those moments changes how the response is routed.
     */
    var payType = "1"

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.instances.finish() }
        findViewById<TextView>(R.id.tvTitle).text = "立即付款"
        // Forcing both states on every click keeps exactly one channel checked, even when the
        // checked box is tapped again.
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
        // Registration must happen before the WeChat flow starts so that onEvent can receive its
        // result; onDestroy removes it.
        EventBus.getDefault().register(this)
        // The cast throws if the extra is missing or of another type, because null cannot be cast
        // to the non-null CourseDetailsBean.
        val data: CourseDetailsBean = intent.getSerializableExtra("data") as CourseDetailsBean
        findViewById<TextView>(R.id.tvPrice).text = "￥" + data.price
        // The order request takes its items as a JSON array, so even one course is wrapped in a
        // one-element list before GsonUtils serializes it.
        val list: ArrayList<CourseDetailsBean> = ArrayList()
        list.add(data)
        // The arguments are order type "1", quantity "1", the course price (empty if null), the
        // current payType and the JSON list. For example, a price of 99 sends actualPrice "99"
        // with totalNum "1".
        findViewById<TextView>(R.id.tvPay).setOnClickListener { getAddOrder("1", "1", data.price ?: "", payType, GsonUtils.toJson(list)) }
    }

    fun getAddOrder(
        orderType: String,
        totalNum: String,
        actualPrice: String,
        payType: String,
        list: String
    ) {
        // This is the only showLoadingProgress call in the flow, so every exit path below must
        // clear it.
        showLoadingProgress("")
        mMainModel.getAddOrder(
            orderType,
            totalNum,
            actualPrice,
            payType,
            list,
            object : BaseCallback<BaseResponse<PayBean>>() {
                override fun onSuccess(result: BaseResponse<PayBean>) {
                    // The spinner is left showing and carried into getPayOrder2, which does not
                    // show one of its own; a null orderCode is sent as an empty string.
                    getPayOrder2(result.data?.orderCode ?: "")
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT
                        .show(message)
                }
            })

    }

    fun getPayOrder2(orderCoder: String) {
        mMainModel.getPayOrder2(
            orderCoder, object : BaseCallback<BaseResponse<PayBean>>() {
                override fun onSuccess(result: BaseResponse<PayBean>) {
                    if (payType == "1") {
                        // On the WeChat path the spinner stays up until onEvent gets the result.
                        // If data is null it is cleared at once.
                        result.data?.let { WXPay(it) } ?: cancelLoadingProgress()
                    } else if (payType == "2") {
                        // A null result still passes an empty order string to the Alipay helper,
                        // and only the listener callbacks clear the spinner.
                        AliPay(result.data?.result ?: "")
                    }
                }

                // A failure in either request ends here or in the first request's onError; both
                // clear the spinner and leave the screen open so the user can retry.
                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    fun AliPay(orderId: String) {
        mAliPayHelper.aliPay(orderId, mContext, object : AliPayHelper.PayListener {

            // Each Alipay outcome clears the spinner, toasts and finishes the top activity, so the
            // user never stays on this screen after a result.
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
        // No result comes back from this call; the spinner stays up until onEvent handles event
        // type 33.
        mWxPayHelper.wxPay(result)
    }

    // WeChat pay result: "0" success, "-1" failure, "-2" cancelled
    @Subscribe
    fun onEvent(bean: EventBean) {
        when (bean.eventType) {
            // Only event type 33 with position "0", "-1" or "-2" clears the spinner; any other
            // event leaves it showing.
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
        // This balances the register in initData and stops events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun initView(): Int = R.layout.activity_pay
}
