/*
 * Checks registration in three cases. In the first, a code is sent, entered together with an
 * inviter, and submitted. In the second, local checks refuse each missing field and an unticked
 * agreement. In the third, the server refuses a wrong code. The code sent is read back from the
 * backend by phone and flag 2, and a registered lawyer is then looked up by phone.
 */
package com.selretro.fagong.activity

import android.view.View
import android.widget.CheckBox
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class RegisterActivityTest : JobTest() {

    /**
     * Fills the three text fields and sets the agreement box directly, without clicking it.
     */
    private fun RegisterActivity.fill(phone: String, code: String, password: String, agree: Boolean) {
        type(R.id.etPhone, phone)
        type(R.id.etCode, code)
        type(R.id.etPassword, password)
        findViewById<CheckBox>(R.id.cbWx).isChecked = agree
    }

    @Test
    fun registersWithTheCodeSentForFlagTwoAndAnInviter() {
        backend.addLawyer("13800000009")
        val screen = launch<RegisterActivity>()
        screen.fill("13800000002", "", "secret1", true)
        screen.type(R.id.etProCode, "13800000009")
        screen.click(R.id.tvCode)
        // The send-code button turning disabled marks that the request went out, so the backend
        // holds a code to read.
        waitFor("send-code countdown") { !screen.findViewById<View>(R.id.tvCode).isEnabled }
        screen.type(R.id.etCode, backend.lastSmsCode("13800000002", "2")!!)
        screen.click(R.id.tvSubmit)

        waitFor("registered") { screen.isFinishing }
        assertEquals("注册成功", toast())
        assertNotNull(backend.lawyerIdByPhone("13800000002"))
    }

    @Test
    fun eachMissingFieldAndTheUntickedAgreementSendNothing() {
        val screen = launch<RegisterActivity>()
        screen.click(R.id.tvCode)
        // With the agreement unticked, asking for a code is refused before anything is sent.
        assertEquals("请阅读并同意用户协议", toast())
        for ((fields, message) in listOf(
            listOf("", "123456", "secret1", "y") to "请输入手机号",
            listOf("13800000002", "", "secret1", "y") to "请输入验证码",
            listOf("13800000002", "123456", "", "y") to "请输入密码",
            listOf("13800000002", "123456", "secret1", "") to "请阅读并同意协议")) {
            // The fourth entry is a flag: any non-empty string ticks the agreement box.
            screen.fill(fields[0], fields[1], fields[2], fields[3].isNotEmpty())
            screen.click(R.id.tvSubmit)
            assertEquals(message, toast())
        }
        settle()
        // No code was sent and no lawyer was created, so every refusal stayed on the device.
        assertNull(backend.lastSmsCode("13800000002", "2"))
        assertNull(backend.lawyerIdByPhone("13800000002"))
    }

    @Test
    fun aWrongCodeShowsTheServerMessageAndStays() {
        val screen = launch<RegisterActivity>()
        screen.fill("13800000002", "000000", "secret1", true)
        screen.click(R.id.tvSubmit)

        waitFor("refusal") { toast() != null }
        assertEquals("验证码错误", toast())
        assertFalse(screen.isFinishing)
        assertNull(backend.lawyerIdByPhone("13800000002"))
    }
}
