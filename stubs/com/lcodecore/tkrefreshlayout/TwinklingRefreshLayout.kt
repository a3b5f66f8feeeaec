// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), not served by any registry: only what this app calls.
package com.lcodecore.tkrefreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.min

/**
 * Pull-to-refresh container around one scrolling content view (its first child).
 *
 * Pulling down while the content is at its top shows the header and, once pulled past the header
 * height, starts a refresh. Pulling up while the content is at its end, or (with auto load-more)
 * scrolling to its end, asks for more. Each request is answered by [finishRefreshing] or
 * [finishLoadmore]. Heights are given in dp.
 */
class TwinklingRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var listener: RefreshListenerAdapter? = null
    private var headerView: View? = null
    private var floatRefresh = false
    private var headerHeightPx = 60 * density
    private var maxHeadHeightPx = 120 * density
    private var enableRefresh = true
    private var enableLoadmore = true
    private var autoLoadMore = false

    private var refreshing = false
    private var loadingMore = false

    private var downY = 0f
    private var offset = 0f
    private var drag = DRAG_NONE

    /** Asks for more when the content has been scrolled to its end, if auto load-more is on. */
    private val scrollWatcher = ViewTreeObserver.OnScrollChangedListener {
        val content = contentView() ?: return@OnScrollChangedListener
        if (autoLoadMore && enableLoadmore && !refreshing && !loadingMore &&
            content.canScrollVertically(-1) && !content.canScrollVertically(1)
        ) {
            startLoadMore()
        }
    }

    fun setOnRefreshListener(refreshListener: RefreshListenerAdapter) {
        listener = refreshListener
    }

    /**
     * Replaces the header shown at the top while pulling and refreshing. It is added last, so it
     * draws over the content.
     */
    fun setHeaderView(header: View) {
        headerView?.let { removeView(it) }
        headerView = header
        header.visibility = View.GONE
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, headerHeightPx.toInt(), Gravity.TOP))
    }

    /** When true the header floats over the content; when false the content moves down with it. */
    fun setFloatRefresh(isFloatRefresh: Boolean) {
        floatRefresh = isFloatRefresh
    }

    /** Accepted for compatibility; this stand-in shows no header on fling overscroll. */
    fun setOverScrollRefreshShow(show: Boolean) {
    }

    fun setHeaderHeight(headerHeightDp: Float) {
        headerHeightPx = headerHeightDp * density
        headerView?.let { it.layoutParams = it.layoutParams.apply { height = headerHeightPx.toInt() } }
    }

    /** The furthest the header can be pulled. */
    fun setMaxHeadHeight(maxHeightDp: Float) {
        maxHeadHeightPx = maxHeightDp * density
    }

    /** Accepted for compatibility; this stand-in has no fling overscroll. */
    fun setOverScrollHeight(overScrollHeightDp: Float) {
    }

    fun setEnableLoadmore(enable: Boolean) {
        enableLoadmore = enable
    }

    fun setEnableRefresh(enable: Boolean) {
        enableRefresh = enable
    }

    fun setAutoLoadMore(auto: Boolean) {
        autoLoadMore = auto
    }

    /** Shows the header and calls the listener's onRefresh, unless a refresh is already running. */
    fun startRefresh() {
        if (refreshing) return
        refreshing = true
        showHeader(headerHeightPx)
        listener?.onRefresh(this)
    }

    /** Ends the running refresh and hides the header. */
    fun finishRefreshing() {
        refreshing = false
        hideHeader()
    }

    /** Ends the running load-more. */
    fun finishLoadmore() {
        loadingMore = false
        contentView()?.translationY = 0f
    }

    private fun startLoadMore() {
        if (loadingMore) return
        loadingMore = true
        listener?.onLoadMore(this)
    }

    private fun contentView(): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !== headerView) return child
        }
        return null
    }

    private fun showHeader(pulled: Float) {
        val header = headerView
        if (header != null) {
            header.visibility = View.VISIBLE
            header.translationY = min(pulled, headerHeightPx) - headerHeightPx
        }
        if (!floatRefresh) contentView()?.translationY = pulled
    }

    private fun hideHeader() {
        headerView?.visibility = View.GONE
        contentView()?.translationY = 0f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollWatcher)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollWatcher)
        super.onDetachedFromWindow()
    }

    /** Decides from a move whether this layout takes over the gesture, and in which direction. */
    private fun beginDrag(dy: Float): Boolean {
        if (refreshing || loadingMore) return false
        val content = contentView() ?: return false
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            drag = DRAG_DOWN
        } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
            drag = DRAG_UP
        }
        return drag != DRAG_NONE
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                drag = DRAG_NONE
            }
            MotionEvent.ACTION_MOVE -> if (drag == DRAG_NONE) return beginDrag(ev.y - downY)
        }
        return drag != DRAG_NONE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                drag = DRAG_NONE
                return enableRefresh || enableLoadmore
            }
            MotionEvent.ACTION_MOVE -> {
                if (drag == DRAG_NONE && !beginDrag(event.y - downY)) return true
                // Half of the finger's travel, up to the maximum header height.
                offset = min(abs(event.y - downY) / 2, maxHeadHeightPx)
                if (drag == DRAG_DOWN) {
                    showHeader(offset)
                } else if (!floatRefresh) {
                    contentView()?.translationY = -offset
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val released = drag
                val pulled = offset
                drag = DRAG_NONE
                offset = 0f
                if (released == DRAG_DOWN) {
                    if (pulled >= headerHeightPx && event.actionMasked == MotionEvent.ACTION_UP) {
                        startRefresh()
                    } else {
                        hideHeader()
                    }
                } else if (released == DRAG_UP) {
                    contentView()?.translationY = 0f
                    if (pulled >= headerHeightPx / 2 && event.actionMasked == MotionEvent.ACTION_UP) {
                        startLoadMore()
                    }
                }
            }
        }
        return true
    }

    private companion object {
        const val DRAG_NONE = 0
        const val DRAG_DOWN = 1
        const val DRAG_UP = 2
    }
}
