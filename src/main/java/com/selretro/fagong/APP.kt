package com.selretro.fagong

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.calronix.baselib.manager.SharedPreferencesManager
import com.calronix.baselib.tools.EasyToast
import com.blankj.utilcode.util.Utils
import com.selretro.fagong.manager.AppManager
import com.selretro.fagong.wxapi.PayConfig
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Process-wide setup: the shared preferences, toasts, utilcode, AppManager and the WeChat API are
 * ready before any screen starts. JPush is not started here; MainActivity does that.
 */
class APP : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        SharedPreferencesManager.init(this)
        EasyToast.init(this)
        Utils.init(this)
        AppManager.instances.init(this)

        wxApi = WXAPIFactory.createWXAPI(this, PayConfig.wxAppId, true)
        wxApi.registerApp(PayConfig.wxAppId)
    }

    /**
     * Creates the notification channels (Android 8+): CHANNEL_ID for push and order notifications,
     * SERVICE_CHANNEL_ID, silent, for the foreground service. Creating an existing channel again
     * changes nothing, so this may be called more than once.
     */
    fun initChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH))
            manager.createNotificationChannel(NotificationChannel(SERVICE_CHANNEL_ID, "后台服务", NotificationManager.IMPORTANCE_LOW))
        }
    }

    companion object {
        const val CHANNEL_ID = "fagong"
        const val SERVICE_CHANNEL_ID = "fagong_service"

        lateinit var instance: APP
        lateinit var wxApi: IWXAPI
    }
}
