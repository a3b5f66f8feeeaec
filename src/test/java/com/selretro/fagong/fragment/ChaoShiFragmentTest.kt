/*
 * Tests the case market tab: market() opens it from MainActivity, finds ChaoShiFragment by its
 * class-name tag and waits for the three seeded cases. Contact on a case must start Pay2Activity
 * with that case's id, region and price as string extras, and a case already bought shows tvYj in
 * place of contact.
 */
package com.selretro.fagong.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import com.selretro.fagong.activity.DingYueActivity
import com.selretro.fagong.activity.Pay2Activity
import com.selretro.fagong.bean.PayBean
import com.selretro.fagong.manager.model.MainModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ChaoShiFragmentTest : JobTest() {

    private fun market(): Pair<MainActivity, RecyclerView> {
        val main = launch<MainActivity>()
        main.click(R.id.rbChaoShi)
        settle()
        val view = main.supportFragmentManager.findFragmentByTag(ChaoShiFragment::class.java.name)!!.requireView()
        val cases = view.findViewById<RecyclerView>(R.id.rvRecyclerView)
        // Three is the number of cases BackendData seeds at start.
        waitFor("cases") { cases.adapter!!.itemCount == 3 }
        return main to cases
    }

    @Test
    fun contactOpensPaymentForTheCaseAndSubscriptionOpens() {
        loggedIn()
        val (main, cases) = market()
        cases.row(1).findViewById<TextView>(R.id.tvContact).performClick()
        val pay = shadowOf(main).nextStartedActivity
        assertEquals(Pay2Activity::class.java.name, pay.component?.className)
        // Row 1 is the Shenzhen case of 300: the list runs newest first, and this case is seeded
        // three hours before the Jinan one.
        assertEquals(listOf("1002", "广东省", "深圳市", "300.00"),
            listOf("caseId", "province", "city", "price").map { pay.getStringExtra(it) })
        main.findViewById<View>(R.id.tvDingyue).performClick()
        assertEquals(DingYueActivity::class.java.name, started(main))
    }

    @Test
    fun aBoughtCaseShowsBoughtInsteadOfContact() {
        loggedIn()
        // Case 1001, the first one seeded, is ordered and paid before the market opens, so the
        // very first list already marks it as bought.
        val order = answer<PayBean> { MainModel().getInsertConsultCaseOrder("1001", "山东省", "济南市", "200", "2", it) }
        backend.pay(order.data!!.orderCode!!)
        val (_, cases) = market()
        val row = cases.row(0)
        assertEquals(View.GONE to View.VISIBLE, row.findViewById<View>(R.id.tvContact).visibility to row.findViewById<View>(R.id.tvYj).visibility)
    }
}
