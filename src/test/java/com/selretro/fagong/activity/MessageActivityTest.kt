/*
 * Walks from the main screen's message tab to the notice list and from a notice to its detail
 * screen, launching each screen with the intent the previous one started.
 */
package com.selretro.fagong.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MessageActivityTest : JobTest() {

    @Test
    fun messageRowOpensTheNoticesAndANoticeItsDetail() {
        loggedIn()
        val main = launch<MainActivity>()
        main.click(R.id.rbMessage)
        settle()
        main.click(R.id.llMessage)
        // The list is built from the very intent that MainActivity started, so it gets the extras
        // the app passes.
        val list = launch<MessageActivity>(shadowOf(main).nextStartedActivity)
        val rows = list.findViewById<RecyclerView>(R.id.rvRecyclerView)
        waitFor("notices") { rows.adapter!!.itemCount == 3 }
        // Row 1 is the second notice; its title and content are checked on the detail screen.
        rows.row(1).performClick()

        val info = launch<MessageInfoActivity>(shadowOf(list).nextStartedActivity)
        assertEquals(listOf("提现说明", "提现申请将在1-3个工作日内审核到账。"),
            listOf(R.id.tvTitle1, R.id.tvContent).map { info.findViewById<TextView>(it).text.toString() })
    }
}
