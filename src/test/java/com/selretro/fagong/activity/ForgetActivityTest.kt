/*
 * Resets a password on the forget screen using the SMS code the stub backend stored under flag
 * "3". It then logs in with the new password and checks the stored token to prove the reset
 * worked.
 */
package com.selretro.fagong.activity

import android.view.View
import android.widget.CheckBox
import com.calronix.baselib.manager.SharedPreferencesManager
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Test

class ForgetActivityTest : JobTest() {

    @Test
    fun resetWithTheCodeForFlagThreeThenLoginWithTheNewPassword() {
        val id = backend.addLawyer("13800000001", password = "oldpass")
        val screen = launch<ForgetActivity>()
        screen.type(R.id.etPhone, "13800000001")
        screen.click(R.id.tvCode)
        // The code button turns disabled once sending has started, and the test waits for that
        // before it reads the stored code.
        waitFor("send-code countdown") { !screen.findViewById<View>(R.id.tvCode).isEnabled }
        screen.type(R.id.etCode, backend.lastSmsCode("13800000001", "3")!!)
        screen.type(R.id.etPassword, "newpass")
        screen.click(R.id.tvSubmit)
        waitFor("reset") { screen.isFinishing }
        assertEquals("密码修改成功", toast())

        val login = launch<LoginActivity>()
        login.type(R.id.etPhone, "13800000001")
        login.type(R.id.etPassword, "newpass")
        // cbWx is ticked before tapping login, as in every login path of these tests.
        login.findViewById<CheckBox>(R.id.cbWx).isChecked = true
        login.click(R.id.tvLogin)
        waitFor("main screen") { started(login) == MainActivity::class.java.name }
        // The token saved under TOKEN equals the lawyer id that addLawyer returned.
        assertEquals(id, SharedPreferencesManager.loadString("TOKEN", ""))
    }
}
