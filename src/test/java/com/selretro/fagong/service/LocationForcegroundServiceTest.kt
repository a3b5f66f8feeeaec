/*
 * Starts the location service under Robolectric and checks that it entered the foreground with a
 * notification on APP.SERVICE_CHANNEL_ID, and that this channel exists in NotificationManager;
 * from Android 8 on, a notification on a channel that was never created is not shown.
 */
package com.selretro.fagong.service

import android.app.NotificationManager
import android.content.Context
import com.selretro.fagong.APP
import com.selretro.fagong.JobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LocationForcegroundServiceTest : JobTest() {

    @Test
    fun runsInTheForegroundWithANotificationOnTheServiceChannel() {
        val service = Robolectric.buildService(LocationForcegroundService::class.java).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(APP.SERVICE_CHANNEL_ID, notification.channelId)
        val channels = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(channels.getNotificationChannel(notification.channelId))
    }
}
