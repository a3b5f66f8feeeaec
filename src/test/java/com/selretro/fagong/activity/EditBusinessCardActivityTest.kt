/*
 * Opens the business-card editor for a logged-in lawyer and, once the main looper has settled,
 * checks that the list has four laid-out rows.
 */
package com.selretro.fagong.activity

import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.JobTest
import com.selretro.fagong.R
import org.junit.Assert.assertEquals
import org.junit.Test

class EditBusinessCardActivityTest : JobTest() {

    @Test
    fun opensWithItsFourRows() {
        loggedIn()
        val edit = launch<EditBusinessCardActivity>()
        settle()
        assertEquals(4, edit.findViewById<RecyclerView>(R.id.rvRecyclerView).childCount)
    }
}
