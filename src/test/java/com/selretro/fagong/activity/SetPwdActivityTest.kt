/*
 * Checks the withdrawal password screen, which takes digits as key events in a PassWordLayout. Six
 * digits are saved, and the backend reports the stored value as six asterisks. A shorter entry, or
 * one edited again after it was finished, is refused and leaves the stored value empty.
 */
package com.selretro.fagong.activity

import android.view.KeyEvent
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.view.PassWordLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SetPwdActivityTest : JobTest() {

    private fun SetPwdActivity.enter(digits: String) {
        val layout = findViewById<PassWordLayout>(R.id.passLayout)
        layout.performClick()
        for (d in digits) {
            // Each digit character maps to KEYCODE_0 plus its value, so '3' gives KEYCODE_0 + 3,
            // and '<' maps to delete.
            val key = if (d == '<') KeyEvent.KEYCODE_DEL else KeyEvent.KEYCODE_0 + (d - '0')
            layout.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            layout.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        }
    }

    @Test
    fun setsTheWithdrawalPasswordEnteredInThePasswordBoxes() {
        val id = loggedIn()
        val screen = launch<SetPwdActivity>()
        screen.enter("246810")
        screen.click(R.id.tvSave)

        waitFor("saved") { screen.isFinishing }
        assertEquals("设置成功", toast())
        assertEquals("******", backend.lawyer(id)!!["safePassword"])
    }

    @Test
    fun anUnfinishedEntrySendsNothing() {
        val id = loggedIn()
        val screen = launch<SetPwdActivity>()
        screen.enter("246")
        screen.click(R.id.tvSave)

        assertEquals("请输入密码", toast())
        ShadowToast.reset()
        // Three more digits complete the six and a delete removes one, so the box holds five
        // digits again.
        screen.enter("810<")
        screen.click(R.id.tvSave)
        assertEquals("a finished entry edited again", "请输入密码", toast())
        settle()
        assertEquals("", backend.lawyer(id)!!["safePassword"])
    }
}
