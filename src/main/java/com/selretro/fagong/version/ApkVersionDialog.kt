/*
 * Asks the user whether to update. showView stores the APkVersion and listener, fills in the
 * version label and the message text, and hides cancel and tvZhanwei when the update is forced.
 * The OK button passes the stored version to onStartDownload, and the cancel button calls
 * onCancel; both then dismiss the dialog.
 */
package com.selretro.fagong.version

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selretro.fagong.R
import com.selretro.fagong.base.BasicDialog

class ApkVersionDialog(context: Context) : BasicDialog(context) {
    private var mVersion: TextView? = null
    private var mDescription: TextView? = null
    private var btnCancel: TextView? = null

    private var listener: DialogEvent? = null
    private var version:APkVersion?=null
    interface DialogEvent {
        fun onCancel()
        fun onStartDownload(version: APkVersion)
    }

    override fun reader(context: Context?, view: View?) {
        // With back press disabled, a forced update, which has no cancel button, can only be left
        // through OK.
        setCancelable(false)
        mVersion = view?.findViewById(R.id.version)
        mDescription = view?.findViewById(R.id.description)
        btnCancel = view?.findViewById(R.id.btnCancel)
        btnCancel?.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        view?.findViewById<TextView>(R.id.btnOK)?.setOnClickListener {
            // If showView never set a version, OK only dismisses the dialog.
            version?.let { listener?.onStartDownload(it) }
            dismiss()
        }
    }

    fun showView(version: APkVersion ,listener: DialogEvent?) {
        // Calls made while the dialog is already visible are ignored, so the stored version and
        // listener are not replaced underneath the open dialog.
        if (!isShowing) {
            this.version = version
            this.listener = listener
            mVersion?.text = "版本："+version.data.version_name
            mDescription?.text = version.getVersionMessage()
            if(version.isForce){
                btnCancel?.visibility = View.GONE
                findViewById<TextView>(R.id.tvZhanwei)?.visibility=View.GONE
            }else{
                btnCancel?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvZhanwei)?.visibility=View.VISIBLE
            }
            show()
        }
    }

    override fun getView(): Int {
        return R.layout.dialog_version_view
    }

}
