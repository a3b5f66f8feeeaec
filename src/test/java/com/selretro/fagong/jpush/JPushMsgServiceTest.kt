/*
 * Feeds JPush callbacks to a JPushMsgService built per test and checks what each causes: an
 * activity started, a sound playing, an EventBus event, the registration id stored under cid, or
 * an alias request carrying the device id. custom wraps a JSON string in a CustomMessage, and the
 * test instance is itself the EventBus subscriber that records the events.
 */
package com.selretro.fagong.jpush

import android.content.Intent
import android.media.MediaPlayer
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService
import com.blankj.utilcode.util.DeviceUtils
import com.calronix.baselib.manager.SharedPreferencesManager
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.activity.ReceivingOrdersActivity
import com.selretro.fagong.base.EventBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

class JPushMsgServiceTest : JobTest() {

    /**
     * Lazy, so the service is built when a test first uses it, after that test's own setup.
     */
    private val push by lazy { Robolectric.buildService(JPushMsgService::class.java).create().get() }
    private fun custom(json: String) = push.onMessage(push, CustomMessage().apply { message = json })
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Each EventBean as its type and position, in the order posted while subscribed.
     */
    private val events = mutableListOf<Pair<Int, String?>>()

    @Subscribe
    fun onEvent(bean: EventBean) { events.add(bean.eventType to bean.position) }

    @Test
    fun orderMessagePlaysTheSoundAndOpensOrderTaking() {
        loggedIn()
        val main = launch<MainActivity>()
        settle()
        // The host plays no audio: every sound is taken as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        custom("""{"type":"2"}""")
        assertEquals(ReceivingOrdersActivity::class.java.name, started(main))
        // mediaPlayer is private, so reflection reads it to see that playback has started.
        val player = JPushMsgService::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(push) as MediaPlayer
        assertTrue(player.isPlaying)
    }

    @Test
    fun reviewedAndOrderMessagesPostTheirEvents() {
        // The test subscribes itself for the two messages; finally unregisters it even if one of
        // them throws.
        EventBus.getDefault().register(this)
        try {
            custom("""{"type":"5"}""")
            custom("""{"type":"4","orderCode":"ZX42"}""")
        } finally { EventBus.getDefault().unregister(this) }
        // Type 5 posts 90030 with an empty position; type 4 posts 90031 with its order code as the
        // position.
        assertEquals(listOf(90030 to "", 90031 to "ZX42"), events)
    }

    @Test
    fun registeringKeepsTheRegistrationIdUnderCid() {
        JPushInterface.init(push)
        push.onRegister(push, JPushInterface.getRegistrationID(push))
        settle()
        assertEquals(JPushInterface.getRegistrationID(push), SharedPreferencesManager.loadString("cid", ""))
    }

    @Test
    fun openedNotificationOpensOrderTaking() {
        push.onNotifyMessageOpened(push, NotificationMessage().apply { notificationTitle = "新订单" })
        val opened = app.nextStartedActivity
        assertEquals(ReceivingOrdersActivity::class.java.name, opened.component?.className)
        // Started from a service rather than an activity, the intent needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun onConnectAfterStartTheDeviceIdBecomesTheAlias() {
        loggedIn()
        launch<MainActivity>()
        // Launching MainActivity starts services; the first started one with ACTION_CONNECTED is
        // taken, and first fails the test if none is found.
        val connected = generateSequence { app.nextStartedService }.first { it.action == JPushMessageService.ACTION_CONNECTED }
        Robolectric.buildService(JPushMsgService::class.java, connected).create().startCommand(0, 1)
        // Handling the connect must start an alias request whose alias is the device's unique id.
        val result = generateSequence { app.nextStartedService }.first { it.action == JPushMessageService.ACTION_ALIAS_RESULT }
        assertEquals(DeviceUtils.getUniqueDeviceId(), result.getStringExtra(JPushMessageService.EXTRA_ALIAS))
    }
}
