/*
 * Shows a message prompt with optional cancel and OK buttons, built on BaseDialog with the layout
 * named by the view property. reader wires both buttons to notify the stored Event and then
 * dismiss, in that order. The chained setters edit views in that layout and return this for
 * chaining before showView. setRightBtn, setLeftBtn, setGravity and setLabel use the lookup
 * without ?., so a missing view throws, while the others silently skip it.
 */
package com.selretro.fagong.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.selretro.fagong.R

/**
 * 消息提示
 */
class MessageDialog(context: Context) : BaseDialog(context) {
    private var listener: Event? = null

    override fun reader(context: Context, view: View) {
        // The dialog cannot be closed by back or an outside tap, only by a button or by code.
        setCancelable(false)
        findViewById<TextView>(R.id.btnCancel)?.setOnClickListener {
            // The callback fires before dismiss, so it still sees the dialog open.
            listener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.btnOk)?.setOnClickListener {
            listener?.onTrue()
            dismiss()
        }
    }

    /**
     * 右按钮
     */
    fun setRightBtn(btn: String): MessageDialog {
        findViewById<TextView>(R.id.btnOk).text = btn
        return this
    }

    /**
     * 左按钮
     */
    fun setLeftBtn(btn: String): MessageDialog {
        findViewById<TextView>(R.id.btnCancel).text = btn
        return this
    }

    /**
     * 消息对齐方式
     */
    fun setGravity(gravity: Int): MessageDialog {
        findViewById<TextView>(R.id.description).gravity = gravity
        return this
    }


    /**
     * 标题
     */
    fun setLabel(title: String): MessageDialog {
        findViewById<TextView>(R.id.tvTitle).text = title
        return this
    }

    /**
     * 消息
     */
    fun setMessage(message: String): MessageDialog {
        findViewById<TextView>(R.id.description)?.text = message
        return this
    }

    /**
     * 只设置一个按钮
     */
    fun setSingleBtn(singleBtn: Boolean): MessageDialog {
        if (singleBtn) {
            // true collapses the left area with GONE; false shows it again.
            findViewById<LinearLayout>(R.id.leftView)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.leftView)?.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * 隐藏确定按钮
     */
    fun setOkBtn(okBtn: Boolean): MessageDialog {
        // The flag means hide: true makes the OK button GONE and false restores it.
        if (okBtn) {
            findViewById<TextView>(R.id.btnOk)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.btnOk)?.visibility = View.VISIBLE
        }
        return this
    }

    fun setEvent(listener: Event?): MessageDialog {
        this.listener = listener
        return this
    }

    fun showView() {
        // Calling again while shown is a no-op.
        if (!isShowing) {
            show()
        }
    }

    override val view: Int
        get() = R.layout.message_dialog

    /**
     * Only onTrue must be implemented; onCancel defaults to doing nothing.
     */
    interface Event {
        //确定
        fun onTrue()

        //取消
        fun onCancel() {}
    }
}
