package com.calronix.baselib.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images with Glide. Written in Java so Kotlin callers may pass nullable views and URLs.
 */
public class ILoader {

    /**
     * Loads url into target. A null target, or one whose activity is already destroyed, is
     * skipped; a null or empty url clears the view.
     */
    public void loadNet(ImageView target, String url, RequestOptions options) {
        if (target == null || isDestroyed(target.getContext())) {
            return;
        }
        Glide.with(target)
                .load(url == null || url.isEmpty() ? null : url)
                .apply(options == null ? new RequestOptions() : options)
                .into(target);
    }

    private static boolean isDestroyed(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
