/*
 * Drives MainActivity against the stub backend. Each test logs in a lawyer with a given
 * attestation status or partner end date, then reads the outcome from the visible page fragments,
 * started screens and services, open notices, toasts and the backend's records. Some tests post
 * EventBean codes on the default EventBus and check how the screen reacts.
 */
package com.selretro.fagong

import android.app.Activity
import android.view.KeyEvent
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.DeviceUtils
import com.calronix.baselib.manager.SharedPreferencesManager
import com.selretro.fagong.activity.LsAuthenticationActivity
import com.selretro.fagong.activity.MessageInfoActivity
import com.selretro.fagong.activity.ReceivingOrdersActivity
import com.selretro.fagong.base.EventBean
import com.selretro.fagong.dialog.MessageDialog
import com.selretro.fagong.fragment.ChaoShiFragment
import com.selretro.fagong.fragment.ClassFragment
import com.selretro.fagong.fragment.HomeFragment
import com.selretro.fagong.fragment.MessageFragment
import com.selretro.fagong.fragment.MyFragment
import com.selretro.fagong.service.LocationForcegroundService
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

class MainActivityTest : JobTest() {

    private val pages: List<Class<*>> = listOf(HomeFragment::class.java, ChaoShiFragment::class.java, MyFragment::class.java,
        MessageFragment::class.java, ClassFragment::class.java)
    /**
     * Pairs each fragment class with the fragment at the same index and keeps the page classes
     * that are not hidden, in the fragment manager's order.
     */
    private fun MainActivity.shown() = supportFragmentManager.fragments.map { it.javaClass }.filterIndexed { i, c -> c in pages && !supportFragmentManager.fragments[i].isHidden }
    /**
     * Only MessageDialogs still showing count; dismissed ones remain in the shadow's list.
     */
    private fun notices() = ShadowDialog.getShownDialogs().filterIsInstance<MessageDialog>().filter { it.isShowing }
    private fun MessageDialog.text() = findViewById<TextView>(R.id.description).text.toString()
    private fun main(status: String): Pair<String, MainActivity> {
        val me = loggedIn(attestationStatus = status)
        val main = launch<MainActivity>()
        // settle lets the startup requests answer before the test looks at notices.
        settle()
        return me to main
    }

    @Test
    fun tabsSwitchPagesAndEventsSteerTheScreen() {
        val (_, main) = main("3")
        assertEquals(listOf(HomeFragment::class.java), main.shown())
        // Drains every started service, since more than one may have been started.
        val services = generateSequence { shadowOf(main).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(LocationForcegroundService::class.java.name in services)
        // The list ends on rbHome, so every tab, home included, is checked after a switch away
        // from it.
        listOf(R.id.rbChaoShi to ChaoShiFragment::class.java, R.id.rbMy to MyFragment::class.java,
            R.id.rbMessage to MessageFragment::class.java, R.id.rbClass to ClassFragment::class.java,
            R.id.rbHome to HomeFragment::class.java).forEach { (tab, page) -> main.click(tab); settle(); assertEquals(listOf(page), main.shown()) }
        EventBus.getDefault().post(EventBean(90002, ""))
        settle()
        // Event 90002 switches to the ChaoShiFragment page without a tab click.
        assertEquals(listOf(ChaoShiFragment::class.java), main.shown())
        EventBus.getDefault().post(EventBean(90029, ""))
        assertEquals(ReceivingOrdersActivity::class.java.name, started(main))
        // Status 3 raises no attestation notice.
        assertEquals(emptyList<MessageDialog>(), notices())
    }

    @Test
    fun waitingThenRefusedAttestationReloadsOnEvent90030AndOpensTheForm() {
        val (me, main) = main("1")
        // Status 1 shows the waiting notice at once, since main has already settled.
        assertEquals(listOf("认证中请耐心等待！"), notices().map { it.text() })
        backend.refuseAttestation(me)
        EventBus.getDefault().post(EventBean(90030, ""))
        // Comparing whole lists also requires the waiting notice to be gone once the refusal
        // shows.
        waitFor("refused notice") { notices().map { it.text() } == listOf("认证已被拒绝，请重新认证！") }
        notices().single().findViewById<TextView>(R.id.btnOk).performClick()
        val form = shadowOf(main).nextStartedActivityForResult
        // The form is started for a result, with request code 1500.
        assertEquals(LsAuthenticationActivity::class.java.name to 1500, form.intent.component?.className to form.requestCode)
    }

    @Test
    fun unattestedLawyerIsAskedAgainAfterReturningFromTheForm() {
        val (_, main) = main("0")
        val notice = notices().single()
        assertEquals("请填写执业认证！", notice.text())
        notice.findViewById<TextView>(R.id.btnOk).performClick()
        val form = shadowOf(main).nextStartedActivityForResult
        assertEquals(LsAuthenticationActivity::class.java.name, form.intent.component?.className)
        // A cancelled form returns to MainActivity, which shows the same notice again.
        shadowOf(main).receiveResult(form.intent, Activity.RESULT_CANCELED, null)
        waitFor("asked again") { notices().singleOrNull()?.text() == "请填写执业认证！" }
    }

    @Test
    fun approvedAttestationIsConfirmedAtTheServer() {
        val (me, main) = main("2")
        notices().single { it.text() == "认证通过请点击确认" }.findViewById<TextView>(R.id.btnOk).performClick()
        // Clicking OK on the status 2 notice moves the lawyer's status to 3 at the server.
        waitFor("confirmed") { backend.lawyer(me)!!["attestationStatus"] == "3" }
        settle()
        assertEquals(emptyList<MessageDialog>(), notices())
    }

    @Test
    fun partnerNearItsEndSeesTheRenewalNote() {
        val me = loggedIn()
        // An end date ten days away brings the renewal note; loggedIn's default status 3 keeps it
        // the only notice.
        backend.partnerUntil(me, LocalDate.now().plusDays(10))
        launch<MainActivity>()
        waitFor("renewal note") { notices().map { it.text() } == listOf("你还有一个月合作律师到期！") }
    }

    @Test
    fun resumeSendsTheDeviceIdAndKeepsThePushIdThenBackTwiceClosesAll() {
        val (me, main) = main("3")
        // The cid the server receives is the device's unique id, while the cid preference holds
        // the JPush registration id.
        waitFor("cid sent") { backend.cid(me) == DeviceUtils.getUniqueDeviceId() }
        val pushId = JPushInterface.getRegistrationID(main)
        assertTrue(pushId.isNotEmpty())
        assertEquals(pushId, SharedPreferencesManager.loadString("cid", ""))

        val other = launch<MessageInfoActivity>()
        // The first back press only shows the toast; both screens stay open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", toast())
        assertFalse(main.isFinishing || other.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The second press finishes every open screen, not only MainActivity.
        assertTrue(main.isFinishing && other.isFinishing)
    }

    @Test
    fun unknownTokenShowsTheServerRefusal() {
        // A token the backend never issued; the server's refusal text reaches a toast and no
        // notice opens.
        SharedPreferencesManager.putString("TOKEN", "nobody")
        launch<MainActivity>()
        waitFor("refusal") { toast() == "登录已失效，请重新登录" }
        assertEquals(emptyList<MessageDialog>(), notices())
    }
}
