/*
 * Tests the home tab MainActivity opens on: the seeded cases, notices and banners appear, contact
 * on a case starts Pay2Activity with that case's data, each shortcut starts its own screen, and
 * tvAll switches to the case market.
 */
package com.selretro.fagong.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import com.selretro.fagong.activity.MyAnyuanActivity
import com.selretro.fagong.activity.Pay2Activity
import com.selretro.fagong.activity.RankingActivity
import com.selretro.fagong.activity.ReceivingOrdersActivity
import com.sunfusheng.marqueeview.MarqueeView
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeFragmentTest : JobTest() {

    @Test
    fun homeShowsBannersCasesAndNoticesAndContactOpensPayment() {
        loggedIn()
        val main = launch<MainActivity>()
        val cases = main.findViewById<RecyclerView>(R.id.rvRecyclerView)
        val marquee = main.findViewById<MarqueeView>(R.id.marqueeView)
        // Cases and notices load separately, so the wait covers both; three of each is what the
        // backend seeds.
        waitFor("home lists") { cases.adapter!!.itemCount == 3 && marquee.childCount == 3 }
        assertEquals(2, main.findViewById<Banner>(R.id.bannerCount).childCount)
        assertEquals(listOf("平台公告", "提现说明", "课程上新"), (0 until 3).map { (marquee.getChildAt(it) as TextView).text.toString() })
        val row = cases.row(0)
        // Row 0 is the newest case, Jinan; the region joins province and city with nothing between
        // them.
        assertEquals("山东省济南市", row.findViewById<TextView>(R.id.tvRegion).text.toString())

        row.findViewById<TextView>(R.id.tvContact).performClick()
        val pay = shadowOf(main).nextStartedActivity
        assertEquals(Pay2Activity::class.java.name, pay.component?.className)
        // The extras repeat row 0's case: id 1001, province, city, and the price with two
        // decimals.
        assertEquals(listOf("1001", "山东省", "济南市", "200.00"),
            listOf("caseId", "province", "city", "price").map { pay.getStringExtra(it) })
    }

    @Test
    fun shortcutsOpenTheirScreensAndAllSwitchesToTheCaseMarket() {
        loggedIn()
        val main = launch<MainActivity>()
        settle()
        listOf(R.id.llRanking to RankingActivity::class.java, R.id.llReceivingOrder to ReceivingOrdersActivity::class.java,
            R.id.llMyAnyuan to MyAnyuanActivity::class.java).forEach { (id, screen) ->
            main.click(id)
            assertEquals(screen.name, started(main))
        }
        main.click(R.id.tvAll)
        settle()
        val pages = main.supportFragmentManager
        // Both fragments stay added; the switch hides home and shows the case market.
        assertEquals(false to true, pages.findFragmentByTag(ChaoShiFragment::class.java.name)!!.isHidden to
            pages.findFragmentByTag(HomeFragment::class.java.name)!!.isHidden)
    }
}
