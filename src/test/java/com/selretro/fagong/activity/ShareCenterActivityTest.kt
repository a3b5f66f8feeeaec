/*
 * Checks the share center's totals, income list and links. Incomes of 30 today, 20 yesterday and
 * 10 five days back give a total of 60.00. The two fields beside the total show 30.00 and 20.00,
 * the amounts for today and the day before. The rows list the incomes newest first, each with a
 * label for its type.
 */
package com.selretro.fagong.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendData
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDateTime

class ShareCenterActivityTest : JobTest() {

    @Test
    fun showsTotalsAndTheIncomeListNewestFirst() {
        val me = loggedIn()
        // Times use the backend's zone, so today and yesterday fall on the same days as on the
        // server.
        val now = LocalDateTime.now(BackendData.ZONE)
        backend.addIncome(me, "30", "2", now)
        backend.addIncome(me, "20", "1", now.minusDays(1))
        backend.addIncome(me, "10", "2", now.minusDays(5))

        val center = launch<ShareCenterActivity>()
        val rv = center.findViewById<RecyclerView>(R.id.rvRecyclerView)
        waitFor("income") { rv.adapter!!.itemCount == 3 && center.findViewById<TextView>(R.id.tvAllPrice).text.toString() == "60.00" }
        assertEquals(listOf("30.00", "20.00"), listOf(R.id.tvJrPrice, R.id.tvZtPrice).map { center.findViewById<TextView>(it).text.toString() })
        val rows = (0..2).map { i -> listOf(R.id.tvProduct, R.id.tvMoney).map { rv.row(i).findViewById<TextView>(it).text.toString() } }
        assertEquals(listOf(listOf("咨询", "+30.00"), listOf("升级", "+20.00"), listOf("咨询", "+10.00")), rows)
    }

    @Test
    fun withNoIncomeYetTheListIsEmpty() {
        loggedIn()
        val center = launch<ShareCenterActivity>()
        settle()
        assertEquals(0, center.findViewById<RecyclerView>(R.id.rvRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun rowsOpenWithdrawalHistoryAndTeam() {
        loggedIn()
        val center = launch<ShareCenterActivity>()
        // Each row click must start its own screen, and the rows are checked one at a time.
        for ((row, screen) in listOf(R.id.llWithdrawal to WithdrawalActivity::class, R.id.llWithdrawalList to WithdrawalListActivity::class,
                R.id.llTeam to MyTeamActivity::class)) {
            center.click(row)
            assertEquals(screen.java.name, started(center))
        }
    }
}
