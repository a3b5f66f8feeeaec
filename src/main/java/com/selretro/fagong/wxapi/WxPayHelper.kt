/*
 * Copies a server-issued PayBean into a WeChat PayReq and sends it through the shared APP.wxApi;
 * judgeCanGo lets callers check first that WeChat is installed, showing a toast when it is not.
 */
package com.selretro.fagong.wxapi

import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.APP
import com.selretro.fagong.bean.PayBean
import com.tencent.mm.opensdk.modelpay.PayReq
import java.util.Date

/**
 * 微信支付
 */
class WxPayHelper(private var appId: String) {

    /**
     * 微信支付
     */
    fun wxPay(params: PayBean) {
        val req = PayReq()
        req.appId = params.appid
        req.partnerId = params.partnerid
        req.prepayId = params.prepayid
        req.nonceStr = params.noncestr
        req.timeStamp = params.timestamp
        // Constant package value; the other request fields come from params.
        req.packageValue = "Sign=WXPay"
        req.sign = params.sign
        req.extData = "app data"
        // Registers this helper's appId, not params.appid, on every payment just before sending.
        APP.wxApi.registerApp(appId)
        APP.wxApi.sendReq(req)
    }

    private fun getTimeStamp(): String {
        return (Date().time / 1000).toString()
    }


    fun judgeCanGo(): Boolean {
        if (!APP.wxApi.isWXAppInstalled) {
            EasyToast.DEFAULT.show("请先安装微信应用")
            return false
        }
        return true
    }

}
