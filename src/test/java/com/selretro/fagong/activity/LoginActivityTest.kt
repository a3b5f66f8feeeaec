/*
 * Logs in through LoginActivity, by password and by SMS code, against lawyers added to the stub
 * backend. Each test checks which activity was started and what TOKEN holds in SharedPreferences.
 * A wrong password starts nothing and leaves TOKEN empty.
 */
package com.selretro.fagong.activity

import com.calronix.baselib.manager.SharedPreferencesManager
import com.google.android.material.tabs.TabLayout
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LoginActivityTest : JobTest() {

    @Test
    fun passwordLoginStoresTokenAndOpensMain() {
        val id = backend.addLawyer("13800000001", password = "secret1")
        val login = launch<LoginActivity>()
        login.type(R.id.etPhone, "13800000001")
        login.type(R.id.etPassword, "secret1")
        login.findViewById<CheckBox>(R.id.cbWx).isChecked = true
        login.click(R.id.tvLogin)

        waitFor("main screen") { started(login) == MainActivity::class.java.name }
        // The stored token equals the lawyer id that addLawyer returned.
        assertEquals(id, SharedPreferencesManager.loadString("TOKEN", ""))
    }

    @Test
    fun wrongPasswordShowsServerMessageAndStays() {
        backend.addLawyer("13800000001", password = "secret1")
        val login = launch<LoginActivity>()
        login.type(R.id.etPhone, "13800000001")
        login.type(R.id.etPassword, "wrong")
        login.findViewById<CheckBox>(R.id.cbWx).isChecked = true
        login.click(R.id.tvLogin)

        // Any toast ends the wait; its text is not checked, only that nothing started and TOKEN is
        // still the empty default.
        waitFor("refusal") { toast() != null }
        assertNull(started(login))
        assertEquals("", SharedPreferencesManager.loadString("TOKEN", ""))
    }

    @Test
    fun smsLoginUsesTheCodeSentForFlagOne() {
        val id = backend.addLawyer("13800000001")
        val login = launch<LoginActivity>()
        // Tab index 1 selects SMS login, which is why etCode is filled below instead of
        // etPassword.
        login.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(1)!!.select()
        login.type(R.id.etPhone, "13800000001")
        login.click(R.id.tvCode)
        // The wait ends once the backend holds a code for this phone under flag "1", the flag that
        // SMS login uses.
        waitFor("sms code") { backend.lastSmsCode("13800000001", "1") != null }
        login.type(R.id.etCode, backend.lastSmsCode("13800000001", "1")!!)
        login.findViewById<CheckBox>(R.id.cbWx).isChecked = true
        login.click(R.id.tvLogin)

        waitFor("main screen") { started(login) == MainActivity::class.java.name }
        assertEquals(id, SharedPreferencesManager.loadString("TOKEN", ""))
    }
}
