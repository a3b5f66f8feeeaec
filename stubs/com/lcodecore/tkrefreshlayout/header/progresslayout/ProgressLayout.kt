// Stand-in for ProgressLayout (com.lcodecore:tkrefreshlayout), not served by any registry: only what this app calls.
package com.lcodecore.tkrefreshlayout.header.progresslayout

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat

/**
 * Refresh header: a centred circular progress indicator, shown by [TwinklingRefreshLayout]
 * while the user pulls and while a refresh runs.
 */
class ProgressLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val progressBar = ProgressBar(context).apply { isIndeterminate = true }

    init {
        val size = (40 * resources.displayMetrics.density).toInt()
        addView(progressBar, LayoutParams(size, size, Gravity.CENTER))
    }

    /** Tints the indicator with the first of the given colour resources. */
    fun setColorSchemeResources(vararg colorResIds: Int) {
        if (colorResIds.isEmpty()) return
        val color = ContextCompat.getColor(context, colorResIds[0])
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    }
}
