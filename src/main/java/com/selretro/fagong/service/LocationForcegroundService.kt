package com.selretro.fagong.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat

import com.selretro.fagong.APP
import com.selretro.fagong.R

/**
 * Foreground service that keeps the app's process alive for incoming orders. It does no work of
 * its own: it only shows its notification on APP's service channel.
 */
class LocationForcegroundService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        APP.instance.initChannel()
        val notification = NotificationCompat.Builder(this, APP.SERVICE_CHANNEL_ID)
            .setSmallIcon(R.mipmap.logo)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .setContentText("服务运行中")
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        private const val NOTIFICATION_ID = 1001
    }
}
