/*
 * Follows the order page after the lawyer has taken a consult order; takenOrderPage places and
 * takes the order, then waits until the page shows its type. Each test changes the consult status
 * on the backend and advances the main looper five seconds so the page's next status query can
 * run. It then checks the status text and whether the case-marking entry tvZj is visible.
 */
package com.selretro.fagong.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.model.MainModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class JieOrderActivityTest : JobTest() {

    private fun JieOrderActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun JieOrderActivity.entryShown() = findViewById<View>(R.id.tvZj).visibility == View.VISIBLE

    /** An order this lawyer has just taken, and its page open. */
    private fun takenOrderPage(): Pair<String, JieOrderActivity> {
        loggedIn()
        val code = backend.placeConsultOrder("合同纠纷")
        answer<NullBean> { MainModel().getReceiveOrder(code, it) }
        val page = launch<JieOrderActivity>(Intent().putExtra("orderCode", code))
        waitFor("order") { page.text(R.id.tvName) == "合同纠纷" }
        return code to page
    }

    /**
     * Five seconds of looper time lets the page query again and pick up a status changed on the
     * backend.
     */
    private fun nextQuery() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    @Test
    fun showsTheOrderAndOffersCaseMarkingOnceTheCallRuns() {
        val (code, page) = takenOrderPage()
        // Right after taking, the status line reads 接线中... and the entry is hidden.
        assertEquals(listOf("订单编号：$code", "接线中..."), listOf(page.text(R.id.tvOrder), page.text(R.id.tvType)))
        assertEquals(false, page.entryShown())

        // Status "3" shows the entry and clears the status text; status "6" in the next test shows
        // 对方已挂断 instead.
        backend.setConsultStatus(code, "3")
        nextQuery()
        waitFor("case-marking entry") { page.entryShown() }
        assertEquals("", page.text(R.id.tvType))
        page.click(R.id.tvZj)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(CaseMarkingActivity::class.java.name, next.component?.className)
        // The case-marking screen receives the same orderCode extra.
        assertEquals(code, next.getStringExtra("orderCode"))
    }

    @Test
    fun aHungUpCallHidesTheEntry() {
        val (code, page) = takenOrderPage()
        backend.setConsultStatus(code, "6")
        nextQuery()
        waitFor("hung up") { page.text(R.id.tvType) == "对方已挂断" }
        assertEquals(false, page.entryShown())
    }
}
