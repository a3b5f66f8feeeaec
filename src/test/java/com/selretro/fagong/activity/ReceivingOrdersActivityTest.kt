/*
 * Drives the order-taking screen, which asks for waiting consult orders while the lawyer's work
 * switch is on. Its no-order panel and order panel are read as a pair of visibilities. The main
 * looper is advanced by hand to reach the five-second re-ask and the 60-second countdown. The
 * tests cover switching on and taking an order, the countdown closing an order at zero, a take
 * refused because another lawyer got there first, both panels staying hidden once the switch is
 * off, and event 90031 reloading the shown order.
 */
package com.selretro.fagong.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.calronix.baselib.manager.SharedPreferencesManager
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.base.EventBean
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.model.MainModel
import com.sevenheaven.iosswitch.ShSwitchView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ReceivingOrdersActivityTest : JobTest() {

    private fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun ReceivingOrdersActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Advances the main looper's clock, so delayed work such as the re-ask and the countdown ticks
     * runs without real waiting.
     */
    private fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /**
     * The first value is the no-order panel and the second the order panel, so false to true means
     * an order is shown.
     */
    private fun ReceivingOrdersActivity.panels() = window.decorView.run { shows(R.id.llNull) to shows(R.id.llYou) }

    /** A lawyer whose work flag is already on at the server, with one waiting order; the screen open. */
    private fun orderShown(): Pair<String, ReceivingOrdersActivity> {
        loggedIn()
        // The work flag is set on the server before launch, so the screen starts with its switch
        // on and goes straight to asking for orders.
        answer<NullBean> { MainModel().getUpdateWorkFlag("1", it) }
        val code = backend.placeConsultOrder("婚姻家庭")
        val screen = launch<ReceivingOrdersActivity>()
        waitFor("order panel") { screen.panels() == false to true }
        return code to screen
    }

    @Test
    fun switchOnAsksEveryFiveSecondsThenTakeOpensTheOrderPage() {
        val me = loggedIn()
        val screen = launch<ReceivingOrdersActivity>()
        settle()
        assertEquals(false to false, screen.panels())
        screen.click(R.id.defaultValueSwitch)
        waitFor("no-order panel") { screen.panels() == true to false }
        assertEquals("1", backend.lawyer(me)!!["workFlag"])
        val code = backend.placeConsultOrder("婚姻家庭")
        // The order placed after the first ask is found only on the next ask, five seconds later.
        later(5)
        waitFor("order panel") { screen.panels() == false to true }
        assertEquals(listOf("婚姻家庭", "订单编号：$code", "60秒"), listOf(R.id.tvName, R.id.tvOrder, R.id.tvTime).map { screen.text(it) })

        screen.click(R.id.tvQd)
        waitFor("taken") { screen.isFinishing }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(JieOrderActivity::class.java.name, next.component?.className)
        assertEquals(code, next.getStringExtra("orderCode"))
        assertEquals("1", backend.lawyer(me)!!["cnt"])
    }

    @Test
    fun atZeroTheOrderIsClosedAndTheScreenWaitsForTheNext() {
        val (code, screen) = orderShown()
        assertTrue(screen.findViewById<ShSwitchView>(R.id.defaultValueSwitch).isOn())
        // After 59 of the 60 seconds the label reads 1. One more second reaches zero, which closes
        // the order at the server with status 7 and returns the screen to the no-order panel.
        later(59)
        assertEquals("1秒", screen.text(R.id.tvTime))
        later(1)
        waitFor("no-order panel") { screen.panels() == true to false }
        assertEquals("7", answer<NullBean> { MainModel().getMyConsultInfo(code, it) }.data!!.status)
    }

    @Test
    fun refusedTakeShowsTheServerMessage() {
        val (code, screen) = orderShown()
        val me = SharedPreferencesManager.loadString("TOKEN", "")
        // A second lawyer takes the order first under its own token. The first lawyer's token is
        // restored before the screen tries to take it.
        SharedPreferencesManager.putString("TOKEN", backend.addLawyer("13800000002", attestationStatus = "3"))
        answer<NullBean> { MainModel().getReceiveOrder(code, it) }
        SharedPreferencesManager.putString("TOKEN", me)

        screen.click(R.id.tvQd)
        waitFor("refusal") { toast() == "订单已被接走" }
        assertFalse(screen.isFinishing)
        assertNull(shadowOf(screen).nextStartedActivity)
        waitFor("no-order panel") { screen.panels() == true to false }
        // Running past the end of the vanished order's countdown must raise no new toast, so the
        // last toast is still the refusal.
        later(60)
        settle()
        assertEquals("the countdown of the order gone closes nothing", "订单已被接走", toast())
    }

    @Test
    fun switchedOffBothPanelsHideAndStayHidden() {
        val me = loggedIn()
        val screen = launch<ReceivingOrdersActivity>()
        settle()
        val switch = { on: Boolean ->
            screen.click(R.id.defaultValueSwitch)
            waitFor("work flag") { backend.lawyer(me)!!["workFlag"] == if (on) "1" else "0" }
            settle()
        }
        switch(true)
        waitFor("no-order panel") { screen.panels() == true to false }
        switch(false)
        later(5)
        settle()
        // An ask queued while the switch was on must not show a panel once the switch is off.
        assertEquals("a queued re-ask shows nothing", false to false, screen.panels())
        switch(true)
        backend.placeConsultOrder("婚姻家庭")
        later(5)
        waitFor("order panel") { screen.panels() == false to true }
        switch(false)
        later(60)
        settle()
        assertEquals("the countdown shows nothing", false to false, screen.panels())
    }

    @Test
    fun event90031ForTheShownOrderReloadsIt() {
        val (code, screen) = orderShown()
        // Ten seconds in, the label shows 50. An event for another code leaves it unchanged, while
        // one for the shown code reloads the order and restarts the countdown at 60.
        later(10)
        EventBus.getDefault().post(EventBean(90031, "another"))
        settle()
        assertEquals("50秒", screen.text(R.id.tvTime))
        EventBus.getDefault().post(EventBean(90031, code))
        waitFor("reloaded") { screen.text(R.id.tvTime) == "60秒" }
    }
}
