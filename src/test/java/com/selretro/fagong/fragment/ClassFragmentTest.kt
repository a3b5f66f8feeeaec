/*
 * Tests the course tab: opening it lists both categories and loads the first category's courses,
 * tapping the second category replaces them, and tapping a course starts ClassDetailsActivity with
 * that course's id.
 */
package com.selretro.fagong.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.MainActivity
import com.selretro.fagong.R
import com.selretro.fagong.activity.ClassDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ClassFragmentTest : JobTest() {

    /**
     * Collects the text of view id from each adapter position, in order.
     */
    private fun RecyclerView.titles(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun firstCategoryLoadsOnOpenAnotherOnTapAndACourseOpensItsDetails() {
        loggedIn()
        val main = launch<MainActivity>()
        main.click(R.id.rbClass)
        settle()
        val view = main.supportFragmentManager.findFragmentByTag(ClassFragment::class.java.name)!!.requireView()
        val categories = view.findViewById<RecyclerView>(R.id.categoryView)
        val goods = view.findViewById<RecyclerView>(R.id.rvGoods)
        waitFor("first category's goods") { goods.adapter!!.itemCount == 2 }
        assertEquals(listOf("民法课程", "刑法课程"), categories.titles(R.id.categoryName))
        assertEquals(listOf("民法典入门", "合同纠纷实务"), goods.titles(R.id.tvTitle))

        categories.row(1).performClick()
        // Both categories hold two courses, so the item count alone cannot show the swap; the wait
        // compares the titles instead.
        waitFor("second category's goods") { goods.titles(R.id.tvTitle) == listOf("刑法总论", "刑事辩护技巧") }
        goods.row(1).performClick()
        val details = shadowOf(main).nextStartedActivity
        // Row 1 of the second category is 刑事辩护技巧, whose id is 4 among the backend's seeded goods.
        assertEquals(ClassDetailsActivity::class.java.name to "4", details.component?.className to details.getStringExtra("id"))
    }
}
