package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanbetec.mapbook.helpers.GlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written like the Glide annotation processor's output for the app's @GlideModule (no annotation
 * processor runs over the app): Glide finds this class by name and applies the app's module.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModule appGlideModule;

    /**
     * Glide creates this class by reflection through a constructor taking a Context, so that
     * constructor must stay.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideModule();
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: com.lanbetec.mapbook.helpers.GlideModule");
        }
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // When this is false, Glide skips scanning the manifest for GlideModule entries.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no module is excluded.
        return Collections.emptySet();
    }
}
