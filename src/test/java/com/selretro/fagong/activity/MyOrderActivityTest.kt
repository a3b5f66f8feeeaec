/*
 * Drives the lawyer's order list, its details screen and the filter screen. The first test places
 * two consult orders but takes only one with getReceiveOrder, then sets that one to status 5 with
 * an evaluation, so the list must show a single row. Tapping that row leads to the details, whose
 * submit button starts case marking for the same order code. The second test only checks that
 * tapping the filter screen's root closes it.
 */
package com.selretro.fagong.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.model.MainModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MyOrderActivityTest : JobTest() {

    @Test
    fun aRowOpensItsDetailsWhichOpenCaseMarking() {
        loggedIn()
        backend.placeConsultOrder("公证")
        // Only this second order is taken, so the first one placed must be left out of the list.
        val code = backend.placeConsultOrder("婚姻家庭", money = "80", type = "2")
        answer<NullBean> { MainModel().getReceiveOrder(code, it) }
        backend.setConsultStatus(code, "5", evaluate = "很专业")

        val list = launch<MyOrderActivity>()
        val rows = list.findViewById<RecyclerView>(R.id.rvRecyclerView)
        waitFor("my orders") { rows.adapter!!.itemCount > 0 }
        assertEquals("only the order this lawyer took", 1, rows.adapter!!.itemCount)
        assertEquals("订单编号：$code", rows.row(0).findViewById<TextView>(R.id.tvTitle).text.toString())
        rows.row(0).performClick()

        // The details screen is launched from the exact intent the row click started, so its
        // extras come from the list.
        val details = launch<OrderDetailsActivity>(shadowOf(list).nextStartedActivity)
        val shown = listOf(R.id.tvZxLx, R.id.tvRzPrice, R.id.tvCode, R.id.tvMoney, R.id.tvContent)
            .map { details.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("热门咨询", "已评价", code, "80.00", "很专业"), shown)
        assertTrue(details.findViewById<TextView>(R.id.tvTime).text.isNotEmpty())
        details.click(R.id.tvSubmit)
        val next = shadowOf(details).nextStartedActivity
        assertEquals(CaseMarkingActivity::class.java.name, next.component?.className)
        assertEquals(code, next.getStringExtra("orderCode"))
    }

    @Test
    fun theFilterScreenClosesOnATap() {
        loggedIn()
        val list = launch<MyOrderActivity>()
        list.click(R.id.ivRight)
        val filter = launch<OrderScreenActivity>(shadowOf(list).nextStartedActivity)
        filter.click(R.id.rlMain)
        assertTrue(filter.isFinishing)
    }
}
