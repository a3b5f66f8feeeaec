/*
 * Checks the settings screen's logout and account deletion, each confirmed through the latest
 * dialog's OK or cancel button. Logout clears the saved token and starts the login screen.
 * Confirmed deletion removes the lawyer on the backend, clears the token and starts login, while
 * cancelling leaves the lawyer in place.
 */
package com.selretro.fagong.activity

import android.view.View
import com.calronix.baselib.manager.SharedPreferencesManager
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SettingActivityTest : JobTest() {

    /**
     * Clicks OK or cancel on the most recent dialog, the one opened by the button just tapped.
     */
    private fun confirm(ok: Boolean) =
        ShadowDialog.getLatestDialog().findViewById<View>(if (ok) R.id.btnOk else R.id.btnCancel).performClick()

    @Test
    fun logoutClearsTheTokenAndOpensLogin() {
        loggedIn()
        val screen = launch<SettingActivity>()
        screen.click(R.id.tvOut)
        confirm(true)

        assertEquals("", SharedPreferencesManager.loadString("TOKEN", ""))
        assertEquals(LoginActivity::class.java.name, started(screen))
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServerAndOpensLogin() {
        val id = loggedIn()
        val screen = launch<SettingActivity>()
        screen.click(R.id.tvZx)
        confirm(false)
        settle()
        assertNotNull(backend.lawyer(id))

        screen.click(R.id.tvZx)
        confirm(true)
        waitFor("login screen") { started(screen) == LoginActivity::class.java.name }
        assertNull(backend.lawyer(id))
        assertEquals("", SharedPreferencesManager.loadString("TOKEN", ""))
    }
}
