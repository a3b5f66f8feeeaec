/*
 * Tests the lawyer attestation form, whose fields come in two groups: list1 in rvRecyclerView
 * allows several picks, list2 in rvRecyclerView1 allows one, and a pick in one group clears the
 * other. form waits until both lists together hold three fields, tapField clicks a row's view
 * holder and settles, and selected gathers the selected names across both lists. Submit checks the
 * fields in a fixed order with one toast per refusal, and a complete submit sets attestationStatus
 * to "1". Approval is then offered on the main screen for confirmation.
 */
package com.selretro.fagong.activity

import android.app.AlertDialog
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class LsAuthenticationActivityTest : JobTest() {

    private fun form() = launch<LsAuthenticationActivity>().also { f ->
        waitFor("fields") { f.list1.size + f.list2.size == 3 }
        settle()
    }

    private fun LsAuthenticationActivity.tapField(group: Int, row: Int) {
        // findViewHolderForAdapterPosition needs laid-out rows, which form's settle provides; a
        // missing holder fails at the !!.
        findViewById<RecyclerView>(group).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        settle()
    }

    private fun LsAuthenticationActivity.selected() = (list1 + list2).filter { it.select }.map { it.name }

    @Test
    fun fieldGroupsAreMultiAndSingleChoiceAndExcludeEachOther() {
        loggedIn(attestationStatus = "0")
        val form = form()
        assertEquals(listOf("婚姻家庭", "合同纠纷"), form.list1.map { it.name })
        assertEquals(listOf("公证"), form.list2.map { it.name })
        form.tapField(R.id.rvRecyclerView, 0)
        form.tapField(R.id.rvRecyclerView, 1)
        assertEquals(listOf("婚姻家庭", "合同纠纷"), form.selected())
        // Tapping the single-choice 公证 clears both multi-choice picks.
        form.tapField(R.id.rvRecyclerView1, 0)
        assertEquals(listOf("公证"), form.selected())
        // Tapping 合同纠纷 again clears 公证 and leaves only 合同纠纷; the earlier multi-choice picks are
        // not restored.
        form.tapField(R.id.rvRecyclerView, 1)
        assertEquals(listOf("合同纠纷"), form.selected())
    }

    @Test
    fun eachCheckInOrderThenSubmitWaitsForReview() {
        val id = loggedIn(attestationStatus = "0")
        val form = form()
        // Each pair holds the toast the next submit must show and the action that satisfies that
        // check; the list follows the order in which the form checks its fields.
        val steps = listOf<Pair<String, () -> Unit>>(
            "请输入姓名" to { form.type(R.id.etName, "张三") },
            "请选择性别" to {
                form.click(R.id.tvSex)
                val picker = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
                (shadowOf(picker).view as NumberPicker).value = 1
                picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                settle()
                assertEquals("女", form.findViewById<TextView>(R.id.tvSex).text.toString())
            },
            "请输入手机号" to { form.type(R.id.etPhone, "13800000001") },
            "请输入身份证号" to { form.type(R.id.etSfz, "110101199001011234") },
            "请输入执业证号" to { form.type(R.id.etZyzh, "A123") },
            "请输入执业城市" to { form.type(R.id.etCity, "济南市") },
            "请输入律师事务所" to { form.type(R.id.etLssws, "明理律师事务所") },
            "请选择领域" to { form.tapField(R.id.rvRecyclerView, 0); form.tapField(R.id.rvRecyclerView, 1) },
            "请上传律师执业信息页" to { form.pickImage(R.id.ivZz); waitFor("upload") { form.zzUrl.isNotEmpty() } },
            "请上传身份信息人像面" to { form.pickImage(R.id.ivRmz); waitFor("upload") { form.rmzUrl.isNotEmpty() } },
            "请上传身份信息国徽面" to { form.pickImage(R.id.ivRmf); waitFor("upload") { form.rmfUrl.isNotEmpty() } })
        // Each submit must be refused with exactly the expected toast and leave attestationStatus
        // at "0" before that step's action fills the field.
        for ((check, answer) in steps) {
            form.click(R.id.tvSubmit)
            assertEquals(check, toast())
            assertEquals("0", backend.lawyer(id)!!["attestationStatus"])
            answer()
        }
        form.click(R.id.tvSubmit)

        waitFor("closed") { form.isFinishing }
        assertEquals("提交成功，请等待审核", toast())
        // The status moves to "1" on submit; after approval the backend's fields hold the two
        // picked names joined by a comma.
        assertEquals("1", backend.lawyer(id)!!["attestationStatus"])
        backend.approveAttestation(id)
        assertEquals("婚姻家庭,合同纠纷", backend.lawyer(id)!!["fields"])
    }

    @Test
    fun approvalIsOfferedOnTheMainScreenForConfirmation() {
        // From status "1", approval makes the main screen offer a dialog whose OK moves the status
        // to "3".
        val id = loggedIn(attestationStatus = "1")
        backend.approveAttestation(id)
        launch<MainActivity>()
        waitFor("offer") { dialogMessage() == "认证通过请点击确认" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        waitFor("confirmed") { backend.lawyer(id)!!["attestationStatus"] == "3" }
    }
}
