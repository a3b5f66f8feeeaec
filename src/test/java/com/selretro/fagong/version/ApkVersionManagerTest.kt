/*
 * Checks the update check that runs when MainActivity launches: a newer published version shows
 * the version dialog with its name and notes, OK opens the download dialog, and lvshi.apk is
 * written and handed to an install intent; with the backend's default version no dialog shows.
 */
package com.selretro.fagong.version

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import com.selretro.fagong.manager.AppManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ApkVersionManagerTest : JobTest() {

    /**
     * Dialogs of type T among every dialog shown so far, whether open or dismissed.
     */
    private inline fun <reified T> shown() = ShadowDialog.getShownDialogs().filterIsInstance<T>()

    @Test
    fun newerVersionShowsItsTextThenDownloadsAndHandsTheFileToInstall() {
        loggedIn()
        backend.publishVersion(398, "3.9.8", "修复已知问题;新增课程")
        launch<MainActivity>()
        waitFor("version dialog") { shown<ApkVersionDialog>().any { it.isShowing } }
        val dialog = shown<ApkVersionDialog>().single()
        assertEquals("版本：3.9.8", dialog.findViewById<TextView>(R.id.version).text.toString())
        // The semicolons in the published notes become line breaks.
        assertEquals("修复已知问题\n新增课程", dialog.findViewById<TextView>(R.id.description).text.toString())

        dialog.findViewById<TextView>(R.id.btnOK).performClick()
        assertTrue(shown<ApkDownloadDialog>().single().isShowing)
        waitFor("download") { toast() == "下载成功" }
        // The saved file holds what the test server serves for 3.9.8, build 398.
        assertEquals("stub apk 3.9.8 (398)", AppManager.instances.apkFile("lvshi.apk").readText())
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)
        assertTrue(install.data.toString().endsWith("lvshi.apk"))
    }

    @Test
    fun sameVersionShowsNothing() {
        loggedIn()
        launch<MainActivity>()
        settle()
        assertEquals(emptyList<ApkVersionDialog>(), shown<ApkVersionDialog>())
    }
}
