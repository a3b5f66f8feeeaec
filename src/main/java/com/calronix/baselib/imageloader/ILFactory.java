package com.calronix.baselib.imageloader;

import com.bumptech.glide.request.RequestOptions;

/**
 * Entry point for image loading: one shared loader, and the default Glide options for it.
 */
public final class ILFactory {

    private static final ILoader LOADER = new ILoader();

    private ILFactory() {
    }

    public static ILoader getLoader() {
        return LOADER;
    }

    /**
     * A new set of default options each call, so a caller changing it affects no other load.
     */
    public static RequestOptions getOption() {
        return new RequestOptions();
    }
}
