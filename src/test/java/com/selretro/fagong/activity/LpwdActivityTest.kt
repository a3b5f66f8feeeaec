/*
 * Changes the login password on LpwdActivity with the SMS code stored under flag "4". A second
 * test checks that empty fields are refused in order: phone, then code, then password.
 */
package com.selretro.fagong.activity

import android.view.View
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LpwdActivityTest : JobTest() {

    @Test
    fun changesTheLoginPasswordWithTheCodeForFlagFour() {
        loggedIn("13800000001")
        val screen = launch<LpwdActivity>()
        screen.type(R.id.etPhone, "13800000001")
        screen.click(R.id.tvCode)
        waitFor("send-code countdown") { !screen.findViewById<View>(R.id.tvCode).isEnabled }
        screen.type(R.id.etCode, backend.lastSmsCode("13800000001", "4")!!)
        screen.type(R.id.etPwd, "newpass")
        screen.click(R.id.tvSubmit)

        waitFor("changed") { screen.isFinishing }
        assertEquals("密码修改成功", toast())
        // After the change the backend returns no code for flag "4", so the used code has been
        // consumed.
        assertNull(backend.lastSmsCode("13800000001", "4"))
    }

    @Test
    fun eachMissingFieldSendsNothing() {
        loggedIn("13800000001")
        val screen = launch<LpwdActivity>()
        screen.click(R.id.tvCode)
        // These toasts are read right after each click with no wait, so the checks happen on the
        // screen before any request.
        assertEquals("请输入手机号", toast())
        screen.type(R.id.etPhone, "13800000001")
        screen.click(R.id.tvSubmit)
        assertEquals("请输入验证码", toast())
        screen.type(R.id.etCode, "123456")
        screen.click(R.id.tvSubmit)
        assertEquals("请输入密码", toast())
        // settle lets queued work run, so the final check would see a code if one had been
        // requested.
        settle()
        assertNull(backend.lastSmsCode("13800000001", "4"))
    }
}
