/*
 * Registers an app-wide Glide module whose only change is the default request options for image
 * loads.
 */
package com.lanbetec.mapbook.helpers;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@com.bumptech.glide.annotation.GlideModule
public final class GlideModule extends AppGlideModule {
    public GlideModule() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // default request options: cache decoded resources on disk
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // These defaults apply to every request unless a request overrides them.
        builder.setDefaultRequestOptions(requestOptions);

    }
}
