/*
 * Fills the agent application with seven typed fields and three images, then submits it twice and
 * expects a different server message each time. A second test submits an empty form and expects
 * the server's refusal text.
 */
package com.selretro.fagong.activity

import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Test

class BecomingAgentActivityTest : JobTest() {

    @Test
    fun submitWithUploadsShowsTheServersMessage() {
        loggedIn()
        val screen = launch<BecomingAgentActivity>()
        listOf(R.id.etName to "明理科技有限公司", R.id.etAddress to "济南市历下区", R.id.etUser to "李四",
            R.id.etLegalPerson to "王五", R.id.etPhone to "13800000001", R.id.etRegion to "山东省",
            R.id.etIdCard to "110101199001011234").forEach { (id, text) -> screen.type(id, text) }
        // Each of the three picks must fill its URL field before the next one starts, so all three
        // are set when submit runs.
        screen.pickImage(R.id.ivYyzz)
        waitFor("licence") { screen.zzUrl.isNotEmpty() }
        screen.pickImage(R.id.ivRmz)
        waitFor("front") { screen.rmzUrl.isNotEmpty() }
        screen.pickImage(R.id.ivRmf)
        waitFor("back") { screen.rmfUrl.isNotEmpty() }
        screen.click(R.id.tvSubmit)
        waitFor("accepted") { toast() == "提交成功，请等待审核" }

        // Resubmitting the accepted form gets a different server message, which shows the first
        // application is held.
        screen.click(R.id.tvSubmit)
        waitFor("held") { toast() == "已提交申请，请耐心等待审核" }
    }

    @Test
    fun emptyFormIsRefusedWithTheServersMessage() {
        loggedIn()
        val screen = launch<BecomingAgentActivity>()
        screen.click(R.id.tvSubmit)
        waitFor("refusal") { toast() == "请填写完整信息" }
    }
}
