// Stand-in for youth Banner 1.4.x's ImageLoaderInterface (com.youth.banner), not served by any registry: only what this app calls.
package com.youth.banner.loader

import android.content.Context
import android.view.View

/** Makes the view of one banner page and loads an image (any path the loader knows) into it. */
interface ImageLoaderInterface<T : View> {
    fun displayImage(context: Context, path: Any, imageView: T)

    fun createImageView(context: Context): T
}
