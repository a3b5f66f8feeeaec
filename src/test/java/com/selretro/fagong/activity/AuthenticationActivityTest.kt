/*
 * Fills the authentication form through filled, submits it and checks both the toast and the
 * lawyer's certificationFlag on the stub backend. A well-formed ID card number closes the screen
 * and sets the flag to "2". A five-digit one shows the server's refusal, leaves the flag at "0"
 * and keeps the screen open.
 */
package com.selretro.fagong.activity

import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class AuthenticationActivityTest : JobTest() {

    /**
     * Each image pick is followed by a wait until the activity's matching URL field is non-empty,
     * so both the front and back URLs are set before submit.
     */
    private fun filled(idCard: String): AuthenticationActivity {
        val screen = launch<AuthenticationActivity>()
        screen.type(R.id.etName, "张三")
        screen.type(R.id.etPhone, "13800000001")
        screen.type(R.id.etSfz, idCard)
        screen.pickImage(R.id.ivRmz)
        waitFor("front") { screen.rmzUrl.isNotEmpty() }
        screen.pickImage(R.id.ivRmf)
        waitFor("back") { screen.rmfUrl.isNotEmpty() }
        return screen
    }

    @Test
    fun submitShowsTheServersMessageAndWaitsForReview() {
        val id = loggedIn()
        val screen = filled("110101199001011234")
        screen.click(R.id.tvSubmit)

        waitFor("closed") { screen.isFinishing }
        assertEquals("提交成功，请等待审核", toast())
        assertEquals("2", backend.lawyer(id)!!["certificationFlag"])
    }

    @Test
    fun refusalShowsTheServersMessageAndStays() {
        val id = loggedIn()
        val screen = filled("12345")
        screen.click(R.id.tvSubmit)

        // The refusal text for "12345" comes from the server, so the wait ends only when that
        // exact toast shows.
        waitFor("refusal") { toast() == "身份证号格式不正确" }
        assertFalse(screen.isFinishing)
        assertEquals("0", backend.lawyer(id)!!["certificationFlag"])
    }
}
