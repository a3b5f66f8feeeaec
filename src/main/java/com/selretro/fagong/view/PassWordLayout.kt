/*
 * Makes the row itself the text editor: it claims the soft keyboard, receives input as key events
 * and keeps the digits in one StringBuilder, which refresh mirrors into the boxes and reports to
 * the listener after each accepted key. Keys that change nothing, a seventh digit or a delete on
 * an empty entry, are swallowed with no callback.
 */
package com.selretro.fagong.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of PWD_LENGTH boxes for a numeric password. Tapping it opens the number keyboard; digits
 * fill the boxes (each shown as a dot) and delete clears the last one. The listener hears every
 * change: onChange with the digits so far, onNull when the entry becomes empty, and onFinished
 * once all PWD_LENGTH digits are in.
 */
class PassWordLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Listener for the password entry.
     */
    interface pwdChangeListener {
        fun onChange(pwd: String?)
        fun onNull()
        fun onFinished(pwd: String?)
    }

    private val pwd = StringBuilder()
    private val boxes = ArrayList<TextView>()
    private var listener: pwdChangeListener? = null

    init {
        orientation = HORIZONTAL
        // Focusable in touch mode lets requestFocus in showKeyboard succeed on a tap; the keyboard
        // is shown only for a focused view.
        isFocusable = true
        isFocusableInTouchMode = true
        val margin = dp(4f)
        for (i in 0 until PWD_LENGTH) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.setTextColor(Color.BLACK)
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            box.background = GradientDrawable().apply {
                setColor(Color.WHITE)
                setStroke(dp(1f), Color.LTGRAY)
                cornerRadius = dp(4f).toFloat()
            }
            // Width 0 with weight 1 splits the row width equally among the boxes; with 4 dp
            // margins on each side, neighbours sit 8 dp apart.
            val params = LayoutParams(0, dp(44f), 1f)
            params.setMargins(margin, 0, margin, 0)
            addView(box, params)
            boxes.add(box)
        }
        setOnClickListener { showKeyboard() }
    }

    fun setPwdChangeListener(listener: pwdChangeListener) {
        this.listener = listener
    }

    private fun showKeyboard() {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Together with onCreateInputConnection this lets the input method attach to the layout
     * although it holds no EditText.
     */
    override fun onCheckIsTextEditor(): Boolean = true

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE
        // With fullEditor false, text the keyboard commits is sent on as key events to this view,
        // which is how digits reach onKeyDown.
        return object : BaseInputConnection(this, false) {
            // Some keyboards delete through the connection instead of sending a DEL key.
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // At least one DEL pair is sent even when beforeLength is 0: (0, 0) gives one
                // delete, (2, 0) gives two.
                for (i in 0 until maxOf(beforeLength, 1)) {
                    sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                }
                return true
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            if (pwd.length < PWD_LENGTH) {
                // Digit from key code: KEYCODE_7 minus KEYCODE_0 is 7, and '0' + 7 is '7'.
                pwd.append(('0' + (keyCode - KeyEvent.KEYCODE_0)))
                refresh()
            }
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (pwd.isNotEmpty()) {
                pwd.deleteCharAt(pwd.length - 1)
                refresh()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun refresh() {
        for (i in boxes.indices) {
            // With three digits, boxes 0 to 2 show a dot and the rest are blank.
            boxes[i].text = if (i < pwd.length) "●" else ""
        }
        val text = pwd.toString()
        if (text.isEmpty()) {
            listener?.onNull()
        } else {
            // onChange also fires for the sixth digit, before onFinished; a delete from a full
            // entry then reports only onChange, and the keyboard, hidden here, needs another tap
            // to reopen.
            listener?.onChange(text)
            if (text.length == PWD_LENGTH) {
                listener?.onFinished(text)
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    private fun dp(value: Float): Int {
        // Truncates: at density 2.75, dp(1f) is 2.75 and gives 2 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
    }

    companion object {
        const val PWD_LENGTH = 6
    }
}
