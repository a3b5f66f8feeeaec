/*
 * Shows a lawyer's upgrade page and takes a yearly upgrade payment through WeChat Pay or Alipay.
 * initData fills in the price, the HTML detail and the lawyer's avatar and name, and shows the
 * payment controls only when the intent's cooperateAttestationFlag is "0". Tapping pay asks
 * MainModel for an order with the current payType and hands the result to WxPayHelper or
 * AliPayHelper. Alipay reports back through a listener, while WeChat reports back through an
 * EventBus event handled by onEvent. That is why the activity registers in bindEvent and
 * unregisters in onDestroy. Every payment outcome shows a toast and calls ActivityStackManager's
 * finish.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imageloader.ILFactory
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.utils.Utils
import com.selretro.fagong.R
import com.selretro.fagong.alipay.AliPayHelper
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.EventBean
import com.selretro.fagong.bean.PayBean
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.selretro.fagong.wxapi.PayConfig
import com.selretro.fagong.wxapi.WxPayHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UplsfgActivity : BaseAppActivity() {

    val mMainModel = MainModel()
    /**
     * Payment channel sent with the order: "1" for WeChat, "2" for Alipay. Only the two checkbox
     * listeners change it. getUpgradeLawyerLevel reads it twice: once when building the request
     * and again when choosing the branch in onSuccess, so switching boxes while a request is
     * pending picks the new branch.
     */
    var payType = "1"

    private val mAliPayHelper by lazy { AliPayHelper() }
    /**
     * Built on first use, so PayConfig.wxAppId is read only when the first WeChat payment starts.
     */
    private val mWxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }

    /** The yearly price shown and charged: the intent's "lawyerPrice", or "13000" when it has none. */
    private val lawyerPrice: String get() = intent.getStringExtra("lawyerPrice") ?: "13000"

    override fun initView(): Int {
        return R.layout.activity_up_lsfg
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish()
        }
        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            getUpgradeLawyerLevel(lawyerPrice)
        }

        // Each tap forces the tapped box on and the other off, so the two act as a radio pair and
        // tapping the already-checked box leaves it checked.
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
        getLawyer()
        // For example, with no lawyerPrice extra this shows ￥13000/年, and that same value is what
        // the pay button charges.
        findViewById<TextView>(R.id.tvPrice).text = "￥" + lawyerPrice + "/年"
        val htmlData = Utils.getHtmlData(intent.getStringExtra("lawyerContent") ?: "")


        findViewById<WebView>(R.id.wvDetail).loadDataWithBaseURL("", htmlData, "text/html", "utf-8", null);
        // Only the exact value "0" shows the payment controls; any other value, or a missing extra
        // (null), hides them.
        if (intent.getStringExtra("cooperateAttestationFlag") == "0") {
            findViewById<TextView>(R.id.tvLvs).text = "普通律师"
            findViewById<TextView>(R.id.tvPay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llUp).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llPay).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvLvs).text = "合作律师"
            findViewById<TextView>(R.id.tvPay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llUp).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llPay).visibility = View.GONE


        }

    }


    /**
     * Shows the loading dialog and closes it on either outcome. When the response has no data, an
     * empty string is passed as the avatar and the name is cleared.
     */
    fun getLawyer() {
        showLoadingProgress("")
        mMainModel.getLawyer(object : BaseCallback<BaseResponse<UserBean>>() {
            override fun onSuccess(result: BaseResponse<UserBean>) {
                cancelLoadingProgress()
                ILFactory.getLoader().loadNet(findViewById<ImageFilterView>(R.id.ivImage), result.data?.avatar ?: "", ILFactory.getOption())
                findViewById<TextView>(R.id.tvName).text = result.data?.nickName ?: ""
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }


    /**
     * Sends the price and payment type to MainModel. The loading dialog shown here stays open
     * through the payment until one of the result handlers closes it.
     */
    fun getUpgradeLawyerLevel(price: String) {
        showLoadingProgress("")
        mMainModel.getUpgradeLawyerLevel(price, payType, object : BaseCallback<BaseResponse<PayBean>>() {
            override fun onSuccess(result: BaseResponse<PayBean>) {
                // The WeChat branch keeps the loading dialog open. It is closed by onEvent once
                // the payment result event arrives (or at once if data is missing), while the
                // Alipay branch closes it in its PayListener.
                when (payType) {
                    "1" -> {
                        result.data?.let { WXPay(it) } ?: cancelLoadingProgress()
                    }
                    "2" -> {
                        // When data or its result is missing, Alipay is started with an empty
                        // order string.
                        AliPay(result.data?.result ?: "")
                    }
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }


    fun WXPay(result: PayBean) {
        mWxPayHelper.wxPay(result)
    }

    fun AliPay(orderId: String) {
        mAliPayHelper.aliPay(orderId, mContext, object : AliPayHelper.PayListener {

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


    /**
     * Receives the WeChat payment outcome. Events of any other type, or with a position other than
     * "0", "-1" or "-2", are ignored and leave the loading dialog open.
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        // 33: WeChat payment result event
        if (bean.eventType == 33) {
            when (bean.position) {
                //0代表支付成功
                "0" -> {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show("支付成功")
                    ActivityStackManager.instances.finish()
                }
                //-1支付失败
                "-1" -> {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show("支付失败")
                    ActivityStackManager.instances.finish()
                }
                //-2用户取消支付
                "-2" -> {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show("用户取消支付")
                    ActivityStackManager.instances.finish()
                }
            }
        }
    }


    /**
     * Unregistering pairs with the register call in bindEvent, so no further event reaches this
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
