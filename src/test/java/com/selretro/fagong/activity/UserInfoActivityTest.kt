/*
 * Checks that the profile screen loads the name, phone and type label from the backend, uploads a
 * picked avatar, and saves a new name together with the avatar address. With a token the backend
 * does not know, saving is refused with the server's message and the screen stays open.
 */
package com.selretro.fagong.activity

import android.widget.ImageView
import android.widget.TextView
import com.calronix.baselib.manager.SharedPreferencesManager
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class UserInfoActivityTest : JobTest() {

    @Test
    fun loadsPicksAnAvatarAndSaves() {
        val id = backend.addLawyer("13800000001", nickName = "老王", type = "3")
        SharedPreferencesManager.putString("TOKEN", id)
        val info = launch<UserInfoActivity>()
        waitFor("profile") { info.findViewById<TextView>(R.id.etPhone).text.isNotEmpty() }
        assertEquals("老王", info.findViewById<TextView>(R.id.etUser).text.toString())
        assertEquals("13800000001", info.findViewById<TextView>(R.id.etPhone).text.toString())
        assertEquals("高级律师", info.findViewById<TextView>(R.id.tvType).text.toString())

        info.pickImage(R.id.ivImage)
        // The uploaded avatar address is the API base with its prod-api/api/ suffix removed,
        // followed by files/.
        waitFor("upload") { info.avatar.startsWith(backend.apiUrl.removeSuffix("prod-api/api/") + "files/") }
        waitFor("avatar shown") { info.findViewById<ImageView>(R.id.ivImage).drawable != null }
        info.type(R.id.etUser, "王律师")
        info.click(R.id.tvSubmit)

        waitFor("closed") { info.isFinishing }
        // The saved avatar must equal the address that the upload returned.
        assertEquals(info.avatar, backend.lawyer(id)!!["avatar"])
        assertEquals("王律师", backend.lawyer(id)!!["nickName"])
    }

    @Test
    fun refusedSaveShowsTheServersMessageAndStays() {
        loggedIn()
        val info = launch<UserInfoActivity>()
        waitFor("profile") { info.findViewById<TextView>(R.id.etPhone).text.isNotEmpty() }
        // An unknown token makes the backend refuse the save.
        SharedPreferencesManager.putString("TOKEN", "gone")
        info.click(R.id.tvSubmit)

        waitFor("refusal") { toast() == "登录已失效，请重新登录" }
        assertFalse(info.isFinishing)
    }
}
