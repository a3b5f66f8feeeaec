/*
 * Checks that a lesson bought and paid for shows up in the my-lessons list, and that tapping its
 * row starts the lesson details screen with the lesson id. The order is placed through
 * MainModel.getAddOrder and marked paid directly on the backend. Only then is the activity
 * launched, so the list loads after payment.
 */
package com.selretro.fagong.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.bean.PayBean
import com.selretro.fagong.manager.model.MainModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MyClassActivityTest : JobTest() {

    @Test
    fun aBoughtLessonIsListedAndOpensItsDetails() {
        loggedIn()
        // The JSON goods list names lesson id 4, the same id that the details intent must carry
        // below.
        val order = answer<PayBean> { MainModel().getAddOrder("1", "1", "199", "2", """[{"id":"4"}]""", it) }
        backend.pay(order.data!!.orderCode!!)

        val mine = launch<MyClassActivity>()
        val rows = mine.findViewById<RecyclerView>(R.id.rvGoods)
        waitFor("my lessons") { rows.adapter!!.itemCount == 1 }
        val row = rows.row(0)
        assertEquals(listOf("刑事辩护技巧", "著名律师：赵磊", "21人已学习"),
            listOf(R.id.tvTitle, R.id.tvLawyerName, R.id.tvNum).map { row.findViewById<TextView>(it).text.toString() })
        row.performClick()
        val details = shadowOf(mine).nextStartedActivity
        assertEquals(ClassDetailsActivity::class.java.name to "4", details.component?.className to details.getStringExtra("id"))
    }
}
