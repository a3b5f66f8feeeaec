/*
 * Sends an attestation through MainModel directly, approves it on the stub backend and opens the
 * business card. It checks the name, city and start date, and the two field rows split from the
 * comma-separated field list that was sent.
 */
package com.selretro.fagong.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.model.MainModel
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate
import backend.BackendData

class BusinessCardActivityTest : JobTest() {

    @Test
    fun showsTheApprovedCardWithItsFields() {
        val id = loggedIn(attestationStatus = "0")
        // The attestation is sent before approveAttestation so there is a submitted record to
        // approve; its fields argument 婚姻家庭,公证 becomes the two rows checked below.
        answer<NullBean> {
            MainModel().getInsertLawyerAttestation("张三", "0", "13800000001", "110101199001011234", "济南市", "A123",
                "u", "明理律师事务所", "婚姻家庭,公证", "f", "b", it)
        }
        backend.approveAttestation(id)
        val card = launch<BusinessCardActivity>()
        waitFor("fields") { card.findViewById<RecyclerView>(R.id.rvRecyclerView).adapter!!.itemCount == 2 }
        // settle runs after the count reaches 2 so the rows are laid out and childCount and their
        // texts can be read.
        settle()

        // The card shows the backend's name 律师0001, not the 张三 sent in the attestation.
        assertEquals("律师0001", card.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("执业地区：济南市", card.findViewById<TextView>(R.id.tvWorkCity).text.toString())
        // The expected date is today in BackendData.ZONE, so it matches the backend's clock and
        // not the JVM's default zone.
        assertEquals("执业时间：${LocalDate.now(BackendData.ZONE)}", card.findViewById<TextView>(R.id.tvTime).text.toString())
        val rows = card.findViewById<RecyclerView>(R.id.rvRecyclerView)
        assertEquals(listOf("婚姻家庭", "公证"), (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<TextView>(R.id.tvValue).text.toString()
        })
    }
}
