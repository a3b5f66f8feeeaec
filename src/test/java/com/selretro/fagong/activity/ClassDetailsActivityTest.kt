/*
 * Opens course details by id and checks the lecturer, learner count, price, HTML description and
 * video URL, and whether the two buy entries tvPay and ivImg are visible. details waits until the
 * name text is longer than five characters or until any toast shows. That way it returns both for
 * a loaded course and for an id the server refuses.
 */
package com.selretro.fagong.activity

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import com.selretro.fagong.bean.CourseDetailsBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ClassDetailsActivityTest : JobTest() {

    private fun details(id: String): ClassDetailsActivity {
        val screen = launch<ClassDetailsActivity>(Intent().putExtra("id", id))
        // A loaded name such as 著名讲师：李华 has seven characters, which passes the length test; a
        // toast covers the unknown-id case.
        waitFor("course") { screen.findViewById<TextView>(R.id.tvName).text.length > 5 || toast() != null }
        return screen
    }
    private fun ClassDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun ClassDetailsActivity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun paidCourseShowsItsDetailsAndTheImageAsksBeforeOpeningPayment() {
        loggedIn()
        val screen = details("2")
        assertEquals(listOf("著名讲师：李华", "35人学习", "￥99.0"), listOf(R.id.tvName, R.id.tvPeople, R.id.tvPrice).map { screen.text(it) })
        assertTrue(shadowOf(screen.findViewById<WebView>(R.id.wvDetail)).lastLoadDataWithBaseURL.data.contains("合同审查与纠纷处理实务"))
        assertTrue(screen.findViewById<JzvdStd>(R.id.jzVideo).jzDataSource.currentUrl.toString().endsWith("files/lesson2.mp4"))
        assertTrue(screen.shows(R.id.tvPay) && screen.shows(R.id.ivImg))

        // Tapping the image opens a confirmation dialog, and its btnOk is what starts PayActivity.
        screen.click(R.id.ivImg)
        assertEquals("请选购买吗？", dialogMessage())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        val pay = shadowOf(screen).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component?.className)
        // The pay screen receives the course as a serializable CourseDetailsBean with quantity
        // "1".
        val bean = pay.getSerializableExtra("data") as CourseDetailsBean
        assertEquals(listOf("2", "合同纠纷实务", "99.0", "1"), listOf(bean.id, bean.name, bean.price, bean.num))
    }

    @Test
    fun freeCourseHidesBothBuyEntries() {
        loggedIn()
        val screen = details("1")
        assertEquals("￥0.0", screen.text(R.id.tvPrice))
        assertEquals(false to false, screen.shows(R.id.tvPay) to screen.shows(R.id.ivImg))

        // A course with a null price must hide both entries, just as a price of 0.0 does.
        backend.setCoursePrice("3", null)
        val unpriced = details("3")
        assertEquals(false to false, unpriced.shows(R.id.tvPay) to unpriced.shows(R.id.ivImg))
    }

    @Test
    fun unknownCourseShowsTheServerMessage() {
        loggedIn()
        // Id 99 is unknown to the stub backend, so details returns through the toast branch.
        details("99")
        assertEquals("课程不存在", toast())
    }
}
