// Stand-in for youth Banner 1.4.x's OnBannerListener (com.youth.banner), not served by any registry: only what this app calls.
package com.youth.banner.listener

/** Told the index of the banner page that was clicked. */
fun interface OnBannerListener {
    fun OnBannerClick(position: Int)
}
