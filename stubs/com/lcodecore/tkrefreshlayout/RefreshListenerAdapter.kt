// Stand-in for RefreshListenerAdapter (com.lcodecore:tkrefreshlayout), not served by any registry: only what this app calls.
package com.lcodecore.tkrefreshlayout

/**
 * Receives refresh and load-more requests from a [TwinklingRefreshLayout]. Both callbacks do
 * nothing by default, so subclasses override only what they need.
 */
abstract class RefreshListenerAdapter {

    /** A refresh was started by a pull-down or by [TwinklingRefreshLayout.startRefresh]. */
    open fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
    }

    /** More data was asked for by a pull-up or by scrolling to the end with auto load-more. */
    open fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
    }
}
