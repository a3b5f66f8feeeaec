package com.selretro.fagong.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window

/**
 * Dialog built from the layout `view` names. The constructor sets it as the content and calls
 * reader, so findViewById works in the subclasses' setters before showView().
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    /**
     * The layout resource id of the dialog.
     */
    abstract val view: Int

    /**
     * Binds the views of the layout; called once, from the constructor.
     */
    abstract fun reader(context: Context, view: View)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(view, null)
        setContentView(contentView)
        reader(context, contentView)
    }
}
