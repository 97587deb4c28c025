package com.lanbetec.mapbook.helpers;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import h2.k_2;

import v2.a_2;

public final class GlideModule extends a_2 {
    public GlideModule() {
    }

    @Override
    public void a(Context context, GlideBuilder builder) {
        // default request options: cache decoded resources on disk
        x2.a_2 requestOptions = new x2.e_2().e(k_2.c);

        // This options object replaces any earlier value in builder.k, so every request built from
        // it starts with these defaults.
        builder.k = new com.bumptech.glide.e_2(builder, (x2.e_2) requestOptions);

    }
}
