/*
 * Uploads a picked image, sends it with feedback text and checks that the backend recorded both
 * and that the screen closed. An empty submit must show the server's refusal, keep the screen open
 * and record nothing.
 */
package com.selretro.fagong.activity

import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FeedbackActivityTest : JobTest() {

    @Test
    fun pickedImageIsUploadedAndSentWithTheTextThenTheScreenCloses() {
        val me = loggedIn()
        val screen = launch<FeedbackActivity>()
        screen.pickImage(R.id.ivImage)
        waitFor("upload") { screen.avatar.isNotEmpty() }
        // The upload result is held in the activity's avatar field and points under /files/ on the
        // backend.
        assertTrue(screen.avatar.contains("/files/"))
        screen.type(R.id.etContent, "希望增加夜间模式")
        screen.click(R.id.tvSubmit)
        waitFor("sent") { screen.isFinishing }
        assertEquals("提交成功", toast())
        // The backend keeps the text and the same image URL against this lawyer.
        assertEquals(listOf("希望增加夜间模式") to listOf(screen.avatar), backend.ideas(me) to backend.ideaImages(me))
    }

    @Test
    fun emptyTextIsRefusedWithTheServerMessageAndTheScreenStays() {
        val me = loggedIn()
        val screen = launch<FeedbackActivity>()
        screen.click(R.id.tvSubmit)
        waitFor("refusal") { toast() != null }
        assertEquals("请输入反馈内容", toast())
        assertFalse(screen.isFinishing)
        assertEquals(emptyList<String>(), backend.ideas(me))
    }
}
