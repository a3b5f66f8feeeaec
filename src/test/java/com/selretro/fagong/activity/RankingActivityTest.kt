/*
 * Checks the ranking screen's three fragments, their lists, and the link between tabs and pager.
 * Each test seeds a second lawyer with an income of 800. In the first test the logged-in lawyer
 * also takes an order and receives an evaluation, after which the three lists rank the two lawyers
 * differently. The second test adds 2000 of income for the logged-in lawyer after the first load,
 * then starts a refresh and expects the income list to swap its order.
 */
package com.selretro.fagong.activity

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.fragment.Ranking1Fragment
import com.selretro.fagong.fragment.Ranking2Fragment
import com.selretro.fagong.fragment.Ranking3Fragment
import com.selretro.fagong.manager.model.MainModel
import org.junit.Assert.assertEquals
import org.junit.Test

class RankingActivityTest : JobTest() {

    @Test
    fun threeListsInTheirTabsAndTabsFollowPages() {
        val me = loggedIn()
        backend.addIncome(backend.addLawyer("13800000002"), "800", "2")
        val order = backend.placeConsultOrder("婚姻家庭")
        answer<NullBean> { MainModel().getReceiveOrder(order, it) }
        backend.setConsultStatus(order, "5", evaluate = "很好")

        val screen = launch<RankingActivity>()
        val pages = screen.supportFragmentManager.fragments
        // The fragment manager must hold exactly these three fragments in this order, because the
        // lists below are picked by index.
        assertEquals(listOf(Ranking1Fragment::class.java, Ranking2Fragment::class.java, Ranking3Fragment::class.java), pages.map { it.javaClass })
        val lists = pages.map { it.requireView().findViewById<RecyclerView>(R.id.rvOrder) }
        waitFor("rankings") { lists.all { it.adapter!!.itemCount == 2 } }
        val names = lists.map { list -> (0..1).map { list.row(it).findViewById<TextView>(R.id.tvTitle).text.toString() } }
        // The second list, the income one, puts lawyer 0002 first, since that lawyer was given the
        // income of 800.
        assertEquals(listOf(listOf("律师0001", "律师0002"), listOf("律师0002", "律师0001"), listOf("律师0001", "律师0002")), names)
        // Taking the order and being evaluated leaves the logged-in lawyer with an evaluate value
        // of 100 on the backend.
        assertEquals("100", backend.lawyer(me)!!["evaluate"])

        // The tab layout's first child holds the tab views. Clicking the third one must move the
        // pager to page 2, and setting the pager to page 1 must move the tab back.
        val tabs = screen.findViewById<CommonTabLayout>(R.id.mTabLayout)
        val pager = screen.findViewById<ViewPager>(R.id.mViewPager)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1
        assertEquals(1, tabs.currentTab)
    }

    @Test
    fun pullingTheIncomeListDownShowsTheServersNewFigures() {
        val me = loggedIn()
        backend.addIncome(backend.addLawyer("13800000002"), "800", "2")
        val income = launch<RankingActivity>().supportFragmentManager.fragments[1].requireView()
        val list = income.findViewById<RecyclerView>(R.id.rvOrder)
        fun names() = (0..1).map { list.row(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
        waitFor("incomes") { list.adapter!!.itemCount == 2 }
        settle()
        assertEquals(listOf("律师0002", "律师0001"), names())

        backend.addIncome(me, "2000", "2")
        // A pull released past the header height starts the refresh through the fragment's listener.
        income.findViewById<TwinklingRefreshLayout>(R.id.refreshView).startRefresh()
        waitFor("new figures") { names() == listOf("律师0001", "律师0002") }
    }
}
