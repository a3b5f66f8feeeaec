package com.selretro.fagong.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.selretro.fagong.APP
import com.selretro.fagong.base.EventBean
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import org.greenrobot.eventbus.EventBus

/**
 * WeChat delivers the pay result to this activity (the name and package are fixed by WeChat).
 * The result goes out as EventBean(33, errCode): "0" paid, "-1" failed, "-2" cancelled.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not a WeChat intent: nothing will call back, so close at once.
        if (!APP.wxApi.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        APP.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(EventBean(33, resp.errCode.toString()))
        }
        finish()
    }
}
