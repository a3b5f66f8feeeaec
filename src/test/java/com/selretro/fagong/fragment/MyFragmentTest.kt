/*
 * Tests the my tab of MainActivity against the backend. myPage launches the activity, picks the
 * tab, waits for the fragment's view and then for the profile name, and forgets the activities
 * started meanwhile, so started(main) afterwards reports what a tap caused. tap clicks a view
 * inside that fragment and confirm presses OK on the latest dialog; with these two the tests walk
 * each row, the attestation dialogs, the upgrade offer and the customer service call.
 */
package com.selretro.fagong.fragment

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.calronix.baselib.manager.SharedPreferencesManager
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import com.selretro.fagong.activity.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MyFragmentTest : JobTest() {
    /**
     * Both are set by myPage, which each test calls before touching them.
     */
    private lateinit var main: MainActivity
    private lateinit var my: View

    /** The main screen with the my tab chosen, once the profile has loaded. */
    private fun myPage() {
        main = launch()
        main.findViewById<RadioButton>(R.id.rbMy).performClick()
        // The fragment is added on the tab click and its view may come later, so the lookup stays
        // nullable until then.
        waitFor("my tab") { main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name)?.view != null }
        my = main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name)!!.requireView()
        waitFor("profile") { my.findViewById<TextView>(R.id.tvName).text.isNotEmpty() }
        settle()
        shadowOf(main).clearNextStartedActivities()
    }

    private fun tap(id: Int) = my.findViewById<View>(id).performClick()
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()

    @Test
    fun showsTheProfileAndEachRowOpensItsScreen() {
        SharedPreferencesManager.putString("TOKEN", backend.addLawyer("13800000001", nickName = "王律师", type = "4"))
        myPage()
        // Type 4 shows as 钻石律师, and with no orders taken both rates read 0%.
        assertEquals(listOf("王律师", "钻石律师", "0%", "0%"),
            listOf(R.id.tvName, R.id.tvLv, R.id.tvHaoPing, R.id.tvFufeil).map { my.findViewById<TextView>(it).text.toString() })
        mapOf(R.id.llShare to ShareActivity::class, R.id.llMyClass to MyClassActivity::class,
            R.id.ivImage to UserInfoActivity::class, R.id.tvEdit to EditBusinessCardActivity::class,
            R.id.llBecomingAgent to BecomingAgentActivity::class, R.id.llShareCenter to ShareCenterActivity::class,
            R.id.llMyOrder to MyOrderActivity::class, R.id.llFeedback to FeedbackActivity::class,
            R.id.llAbout to AboutActivity::class, R.id.llSetting to SettingActivity::class
        ).forEach { (row, screen) -> tap(row); assertEquals(screen.java.name, started(main)) }
    }

    @Test
    fun approvedAttestationIsConfirmedAndReloaded() {
        // Status 2 is an approved review the lawyer has not yet confirmed; BackendData's
        // updateLawyerAttestation moves a lawyer to 3 only from 2.
        val id = loggedIn(attestationStatus = "2")
        myPage()
        tap(R.id.llLsAuthentication)
        assertEquals("认证通过请点击确认", dialogMessage())
        confirm()
        // Each poll taps the row again until its dialog reflects the confirmed and reloaded
        // status.
        waitFor("confirmed and reloaded") { tap(R.id.llLsAuthentication); dialogMessage() == "已通过认证！" }
        assertEquals("3", backend.lawyer(id)!!["attestationStatus"])
    }

    @Test
    fun refusedAttestationReopensTheForm() {
        // Status 4 is what a rejected review leaves in BackendData.
        loggedIn(attestationStatus = "4")
        myPage()
        tap(R.id.llLsAuthentication)
        assertEquals("认证已被拒绝，请重新认证！", dialogMessage())
        confirm()
        assertEquals(LsAuthenticationActivity::class.java.name, started(main))
    }

    @Test
    fun upgradeRowOpensTheUpgradePageWithPriceContentAndFlag() {
        loggedIn()
        myPage()
        waitFor("upgrade offer") { my.findViewById<View>(R.id.llUplsfg).visibility == View.VISIBLE }
        tap(R.id.llUplsfg)
        val upgrade = shadowOf(main).nextStartedActivity
        assertEquals(UplsfgActivity::class.java.name, upgrade.component?.className)
        // The backend's upgrade price, sent as plain text with no decimals.
        assertEquals("13000", upgrade.getStringExtra("lawyerPrice"))
        assertEquals(true, upgrade.getStringExtra("lawyerContent")?.contains("合作律师"))
        // 0 here means this lawyer is not a partner yet.
        assertEquals("0", upgrade.getStringExtra("cooperateAttestationFlag"))
    }

    @Test
    fun noUpgradeOfferHidesTheRow() {
        loggedIn()
        // Switched off before the tab loads, so the row is never shown.
        backend.offerUpgrade(false)
        myPage()
        assertEquals(View.GONE, my.findViewById<View>(R.id.llUplsfg).visibility)
    }

    @Test
    fun customerServiceShowsTheServersPhoneAndDialsIt() {
        loggedIn()
        myPage()
        tap(R.id.llKefu)
        assertEquals("400-000-0000", dialogMessage())
        confirm()
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.data.toString())
    }
}
