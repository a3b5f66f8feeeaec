/*
 * Checks the withdrawal history screen: one request is sent for a first lawyer, then two for a
 * second lawyer whose token stays stored, all through MainModel, and the list must show just the
 * second lawyer's two requests, newest first.
 */
package com.selretro.fagong.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calronix.baselib.manager.SharedPreferencesManager
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.model.MainModel
import org.junit.Assert.assertEquals
import org.junit.Test

class WithdrawalListActivityTest : JobTest() {

    @Test
    fun listsTheLawyersWithdrawalsNewestFirst() {
        backend.addLawyer("13800000002", certificationFlag = "1", safePassword = "123456", balance = "50")
            .also { SharedPreferencesManager.putString("TOKEN", it) }
        // Sent under the first lawyer's token, so it must not appear in the second lawyer's list.
        answer<NullBean> { MainModel().getwithdrawCustomerMoney("10", "wx_other", "", "123456", "", "", "", it) }
        val me = backend.addLawyer("13800000001", certificationFlag = "1", safePassword = "123456", balance = "50")
        SharedPreferencesManager.putString("TOKEN", me)
        answer<NullBean> { MainModel().getwithdrawCustomerMoney("10", "wx_lawyer", "", "123456", "", "", "", it) }
        // Sent last, so it is the top row; 15.5 is shown as 15.50.
        answer<NullBean> { MainModel().getwithdrawCustomerMoney("15.5", "", "ali@example.com", "123456", "", "", "", it) }

        val rv = launch<WithdrawalListActivity>().findViewById<RecyclerView>(R.id.rvRecyclerView)
        waitFor("history") { rv.adapter!!.itemCount == 2 }
        val rows = (0..1).map { i -> listOf(R.id.tvLabel, R.id.tvPrice, R.id.tvstatus).map { rv.row(i).findViewById<TextView>(it).text.toString() } }
        assertEquals(listOf(listOf("提现ali@example.com", "15.50", "审核中"), listOf("提现wx_lawyer", "10.00", "审核中")), rows)
    }
}
