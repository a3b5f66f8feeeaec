/*
 * Buys the first consult case through MainModel and pays the order on the stub backend. It then
 * checks that the case is the only row in my cases and that its details screen shows the case's
 * fields.
 */
package com.selretro.fagong.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.bean.AnYuanBean
import com.selretro.fagong.bean.PayBean
import com.selretro.fagong.manager.model.MainModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MyAnyuanActivityTest : JobTest() {

    @Test
    fun aBoughtCaseIsListedAndOpensItsDetails() {
        loggedIn()
        val case = answer<List<AnYuanBean>> { MainModel().getConsultCaseList(it) }.data!!.first()
        // The order reuses the case's own id, province, city and money; backend.pay then completes
        // the returned orderCode so the case counts as bought.
        val order = answer<PayBean> { MainModel().getInsertConsultCaseOrder(case.id!!, case.province!!, case.city!!, case.money!!, "2", it) }
        backend.pay(order.data!!.orderCode!!)

        val list = launch<MyAnyuanActivity>()
        val rows = list.findViewById<RecyclerView>(R.id.rvRecyclerView)
        waitFor("my cases") { rows.adapter!!.itemCount == 1 }
        // The row shows the same content text as the bought case.
        assertEquals(case.content, rows.row(0).findViewById<TextView>(R.id.tvContent).text.toString())
        rows.row(0).performClick()

        val details = launch<CaseDetailsActivity>(shadowOf(list).nextStartedActivity)
        val fields = listOf(R.id.tvTime, R.id.tvOrderCode, R.id.tvType, R.id.tvAddress, R.id.tvPrice, R.id.tvMoney, R.id.tvContent, R.id.tvCaseType)
        waitFor("case details") { details.findViewById<TextView>(R.id.tvOrderCode).text.isNotEmpty() }
        // The expected values come from the case bean itself: the location is province and city
        // joined with no separator, and identity "1" shows 原告 while any other value shows 被告.
        assertEquals(listOf(case.createTime, case.orderCode, case.caseType, case.province + case.city, case.price, case.money, case.content,
            if (case.identity == "1") "原告" else "被告"), fields.map { details.findViewById<TextView>(it).text.toString() })
    }
}
