/*
 * Drives the case-marking screen for a consult order that the logged-in lawyer has taken.
 * markingPage places the order on the stub backend, takes it through MainModel.getReceiveOrder,
 * launches the screen with its orderCode and waits for three field cards. Dialog picks are made by
 * finding NumberPicker wheels in the dialog's view tree, and saved cases are read back through
 * MainModel.getConsultCaseList. The tests cover a full submit, single selection among field cards,
 * an empty field list and a server refusal.
 */
package com.selretro.fagong.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.adapter.LingYuCardAdapter
import com.selretro.fagong.bean.AnYuanBean
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.model.MainModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class CaseMarkingActivityTest : JobTest() {

    /** The marking page for an order this lawyer took, its fields loaded. */
    private fun markingPage(): CaseMarkingActivity {
        loggedIn()
        val code = backend.placeConsultOrder("婚姻家庭")
        // The order is taken by this lawyer before the page opens, so the page works on a received
        // order.
        answer<NullBean> { MainModel().getReceiveOrder(code, it) }
        val page = launch<CaseMarkingActivity>(Intent().putExtra("orderCode", code))
        // The three cards come from the backend's field list; waiting for them means later taps
        // and checks see loaded rows.
        waitFor("fields") { page.fields().itemCount == 3 }
        return page
    }

    private fun CaseMarkingActivity.fields() = findViewById<RecyclerView>(R.id.rvRecyclerView).adapter as LingYuCardAdapter

    /**
     * Depth-first walk that returns every NumberPicker in child order; a view that is neither a
     * picker nor a group adds nothing.
     */
    private fun View.wheels(): List<NumberPicker> =
        if (this is NumberPicker) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).wheels() } } ?: emptyList()

    /** Turns the open picker's first wheel to position and confirms. */
    private fun pick(position: Int) {
        // Only the latest alert dialog is read, so pick must directly follow the click that opened
        // it.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Only the first wheel is turned; any other wheels keep their current values, e.g. pick(0)
        // on the address picker yields 山东省济南市市中区.
        dialog.window!!.decorView.wheels().first().value = position
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun submitSavesTheCaseWithTheDefaultFieldAndCloses() {
        val page = markingPage()
        page.click(R.id.tvShenfen)
        // Position 1 on the identity picker shows 被告, which is saved as identity "2" below.
        pick(1)
        page.click(R.id.tvAddress)
        pick(0)
        assertEquals(listOf("被告", "山东省济南市市中区"), listOf(R.id.tvShenfen, R.id.tvAddress).map { page.findViewById<TextView>(it).text.toString() })
        page.type(R.id.etPrice, "5000")
        page.type(R.id.etAjInfo, "离婚纠纷，争议房产分割")
        page.click(R.id.tvSubmit)

        waitFor("closed") { page.isFinishing }
        // The first case in the list is taken as the one just saved. Its type is 婚姻家庭, the first
        // field, since no card was tapped, and the typed 5000 comes back as 5000.00.
        val saved = answer<List<AnYuanBean>> { MainModel().getConsultCaseList(it) }.data!!.first()
        assertEquals(listOf("婚姻家庭", "2", "山东省", "济南市", "5000.00", "离婚纠纷，争议房产分割"),
            listOf(saved.caseType, saved.identity, saved.province, saved.city, saved.money, saved.content))
    }

    @Test
    fun aTapSelectsThatFieldAlone() {
        val page = markingPage()
        // Tapping row 1 clears the other cards, leaving only that card selected and caseType set
        // to its name.
        page.findViewById<RecyclerView>(R.id.rvRecyclerView).row(1).performClick()
        assertEquals(listOf(false, true, false), page.fields().getResource().map { it.select })
        assertEquals("合同纠纷", page.caseType)
    }

    @Test
    fun withNoFieldsOfferedNoneIsChosen() {
        // setFields with no arguments runs before the page is launched, so the page gets an empty
        // field list and caseType stays the empty string.
        backend.setFields()
        loggedIn()
        val page = launch<CaseMarkingActivity>(Intent().putExtra("orderCode", backend.placeConsultOrder("婚姻家庭")))
        settle()
        assertEquals(0 to "", page.fields().itemCount to page.caseType)
    }

    @Test
    fun aRefusalShowsTheServerMessageAndStays() {
        val page = markingPage()
        // Submitting with no region picked gets the server's 请选择地区 refusal, and the page stays
        // open.
        page.click(R.id.tvSubmit)
        waitFor("refusal") { toast() != null }
        assertEquals("请选择地区", toast())
        assertFalse(page.isFinishing)
    }
}
