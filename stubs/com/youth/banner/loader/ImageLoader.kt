// Stand-in for youth Banner 1.4.x's ImageLoader (com.youth.banner), not served by any registry: only what this app calls.
package com.youth.banner.loader

import android.content.Context
import android.widget.ImageView

/** Loader whose pages are plain ImageViews; subclasses load the image in displayImage. */
abstract class ImageLoader : ImageLoaderInterface<ImageView> {
    override fun createImageView(context: Context): ImageView = ImageView(context)
}
