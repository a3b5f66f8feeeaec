/*
 * Modal wait dialog with a fixed style and the layout_wait_dialog layout. Touching outside does
 * not close it, and its title row hides itself when given empty text.
 */
package com.selretro.fagong.base

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.selretro.fagong.R

class LoadingDialog(context: Context) : Dialog(context, R.style.Widget_APP_WaitDialog) {

    init {
        initDialog()
    }

    private fun initDialog() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_wait_dialog, null))
        // Only outside touches are blocked; back-press cancelling is left at the Dialog default.
        setCanceledOnTouchOutside(false)
    }

    override fun setTitle(message: CharSequence?) {
        // TextUtils.isEmpty is true for both null and "", so either one collapses the title row
        // with GONE.
        findViewById<TextView>(R.id.title).visibility = if (!TextUtils.isEmpty(message)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.title).text = message
    }

    override fun setTitle(titleResId: Int) {
        // A resource id always shows the title; no emptiness check is made.
        findViewById<TextView>(R.id.title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title).setText(titleResId)
    }
}
