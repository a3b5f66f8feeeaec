// Stand-in for youth Banner 1.4.x (com.youth:banner), not served by any registry: only what this app calls.
package com.youth.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoaderInterface

/**
 * Image carousel. [start] makes one page per image through the image loader and shows the first;
 * with auto play on, the next page follows every delay, looping, while the banner is attached
 * to a window. Clicking a page tells the banner listener its index. Style and indicator settings
 * are accepted; this stand-in draws no indicator.
 */
class Banner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var imageLoader: ImageLoaderInterface<View>? = null
    private var images: List<Any> = emptyList()
    private var listener: OnBannerListener? = null
    private var autoPlay = true
    private var delayTime = 2000L
    private var current = 0
    private var started = false

    private val playHandler = Handler(Looper.getMainLooper())
    private val nextPage = object : Runnable {
        override fun run() {
            if (childCount > 1) {
                showPage((current + 1) % childCount)
                playHandler.postDelayed(this, delayTime)
            }
        }
    }

    fun setOnBannerListener(listener: OnBannerListener): Banner = apply { this.listener = listener }

    fun setBannerStyle(bannerStyle: Int): Banner = this

    @Suppress("UNCHECKED_CAST")
    fun setImageLoader(imageLoader: ImageLoaderInterface<*>): Banner =
        apply { this.imageLoader = imageLoader as ImageLoaderInterface<View> }

    fun setImages(imageUrls: List<*>): Banner = apply { images = imageUrls.filterNotNull() }

    fun setBannerAnimation(transformer: Transformer): Banner = this

    fun isAutoPlay(isAutoPlay: Boolean): Banner = apply { autoPlay = isAutoPlay }

    /** Milliseconds each page stays before the next. */
    fun setDelayTime(delayTime: Int): Banner = apply { this.delayTime = delayTime.toLong() }

    fun setIndicatorGravity(type: Int): Banner = this

    /** (Re)builds the pages from the current settings and starts auto play if it is on. */
    fun start(): Banner {
        stopAutoPlay()
        removeAllViews()
        val loader = imageLoader
        if (loader != null) {
            images.forEachIndexed { position, path ->
                val page = loader.createImageView(context)
                page.setOnClickListener { listener?.OnBannerClick(position) }
                addView(page, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                loader.displayImage(context, path, page)
            }
        }
        showPage(0)
        started = true
        startAutoPlay()
        return this
    }

    private fun showPage(index: Int) {
        current = index
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (i == index) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun startAutoPlay() {
        playHandler.removeCallbacks(nextPage)
        if (started && autoPlay && isAttachedToWindow) playHandler.postDelayed(nextPage, delayTime)
    }

    private fun stopAutoPlay() {
        playHandler.removeCallbacks(nextPage)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        stopAutoPlay()
        super.onDetachedFromWindow()
    }
}
