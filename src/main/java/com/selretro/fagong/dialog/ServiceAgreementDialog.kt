/*
 * Shows the service-agreement prompt on BasicDialog and forwards four clickable views to a
 * DialogEvent. showView stores the listener and shows the dialog only when it is hidden, so a call
 * while visible keeps the old listener. Cancel and OK notify and then dismiss. The agreement and
 * privacy links only notify and leave the dialog open.
 */
package com.selretro.fagong.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selretro.fagong.R
import com.selretro.fagong.base.BasicDialog

/**
 * 服务协议
 */
class ServiceAgreementDialog(context: Context) : BasicDialog(context) {
    private var mDescription: TextView? = null
    private var listener: DialogEvent? = null

    fun showView(listener: DialogEvent?) {
        if (isShowing) return
        this.listener = listener
        show()
    }

    /**
     * Lookups go through the passed view with ?., so a null view or a missing id just skips that
     * listener.
     */
    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        view?.findViewById<TextView>(R.id.btnCancel)?.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        view?.findViewById<TextView>(R.id.btnOk)?.setOnClickListener {
            listener?.onStart()
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tvServiceAgreement)?.setOnClickListener {
            listener?.onServiceAgreement()
        }
        view?.findViewById<TextView>(R.id.tvPrivacyPolicy)?.setOnClickListener {
            listener?.onPrivacyPolicy()
        }
    }

    override fun getView(): Int = R.layout.dialog_service_agreement

    interface DialogEvent {
        fun onCancel()
        fun onStart()
        fun onServiceAgreement()
        fun onPrivacyPolicy()
    }
}
