// Stand-in for ShSwitchView (com.sevenheaven.iosswitch), not served by any registry: only what this app calls.
package com.sevenheaven.iosswitch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * An on/off switch drawn as a rounded track with a round knob. A click toggles it and tells the
 * listener; [setOn] changes it without telling the listener.
 */
class ShSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Told the new state after each click. */
    fun interface OnSwitchStateChangeListener {
        fun onSwitchStateChange(isOn: Boolean)
    }

    private var on = false
    private var listener: OnSwitchStateChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        isClickable = true
    }

    override fun performClick(): Boolean {
        on = !on
        invalidate()
        listener?.onSwitchStateChange(on)
        return super.performClick()
    }

    fun isOn(): Boolean = on

    fun setOn(on: Boolean) {
        if (this.on == on) return
        this.on = on
        invalidate()
    }

    fun setOnSwitchStateChangeListener(listener: OnSwitchStateChangeListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((51 * density).toInt(), widthMeasureSpec),
            resolveSize((31 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = width - paddingLeft - paddingRight.toFloat()
        val h = height - paddingTop - paddingBottom.toFloat()
        if (w <= 0 || h <= 0) return
        val radius = h / 2
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + w, paddingTop + h)
        paint.color = if (on) TRACK_ON else TRACK_OFF
        canvas.drawRoundRect(rect, radius, radius, paint)
        val inset = h * 0.06f
        val knobX = if (on) rect.right - radius else rect.left + radius
        paint.color = Color.WHITE
        canvas.drawCircle(knobX, rect.centerY(), radius - inset, paint)
    }

    private companion object {
        val TRACK_ON = Color.rgb(76, 217, 100)
        val TRACK_OFF = Color.rgb(229, 229, 229)
    }
}
