package com.selretro.fagong.wxapi

import android.content.ContextWrapper
import android.os.Bundle
import com.selretro.fagong.APP
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * Plays WeChat's part for the pay tests. WeChat is not installed here, so the SDK declines to send
 * the app's request on; the requests the app hands to APP.wxApi are kept, and still reach the SDK.
 * WeChat's answer travels as in life: the SDK's own channel (MMessageActV2, from WeChat's package)
 * starts the app's wxapi.WXPayEntryActivity with the PayResp bundle, checksum and token.
 */
object WeChat {

    /** From now on, each request the app sends through APP.wxApi is added to the returned list. */
    fun recordRequests(): List<BaseReq> {
        val sent = mutableListOf<BaseReq>()
        val sdk = APP.wxApi
        APP.wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent.add(args[0] as BaseReq)
            method.invoke(sdk, *(args ?: emptyArray()))
        } as IWXAPI
        return sent
    }

    /** WeChat's answer to the pay request: errCode 0 paid, -1 failed, -2 cancelled by the user. */
    fun answerPay(errCode: Int): WXPayEntryActivity {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        PayResp().apply { this.errCode = errCode }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        val wechat = object : ContextWrapper(app) {
            override fun getPackageName() = "com.tencent.mm"
        }
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp?appid=" + PayConfig.wxAppId
            this.bundle = bundle
        })
        return Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }
}
