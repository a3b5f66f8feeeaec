/*
 * Checks that the team screen lists only the lawyers whose inviter is the logged-in lawyer, in the
 * order they were added, each with the status label shown for its type.
 */
package com.selretro.fagong.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Test

class MyTeamActivityTest : JobTest() {

    @Test
    fun listsTheLawyersThisLawyerInvited() {
        val me = loggedIn()
        backend.addLawyer("13800000002", nickName = "李律师", inviterId = me)
        backend.addLawyer("13800000003", nickName = "赵律师", inviterId = me, type = "3")
        // This lawyer was invited by someone else and must not appear, so the expected list holds
        // two rows.
        backend.addLawyer("13800000004", nickName = "外人", inviterId = backend.addLawyer("13800000005"))

        val rv = launch<MyTeamActivity>().findViewById<RecyclerView>(R.id.rvRecyclerView)
        waitFor("team") { rv.adapter!!.itemCount > 0 }
        val rows = (0 until rv.adapter!!.itemCount).map { i -> listOf(R.id.tvTitle, R.id.tvstatus).map { rv.row(i).findViewById<TextView>(it).text.toString() } }
        assertEquals(listOf(listOf("李律师", "法治宣传员"), listOf("赵律师", "代理商")), rows)
    }
}
