/*
 * Writes small JPEG files into sub-folders of a root and registers the media-store provider on
 * that root, so the app reads them as photos. Each file carries its taken time both in EXIF and as
 * its modification time, plus a GPS position when one is given.
 */
package com.lanbetec.mapbook;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.exifinterface.media.ExifInterface;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import mediastore.MediaStoreProvider;

/** Small JPEG photos for tests, served by the media-store stand-in. */
public final class TestPhotos {
    private final File root;

    /** Registers the media-store stand-in over root's sub-folders. */
    public TestPhotos(File root) {
        this.root = root;
        // folder is a class field, so the latest TestPhotos decides the root for every later query
        // to the provider.
        MediaStoreProvider.folder = root;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes folder/name taken at takenMillis, with a GPS position when latitude is not null. */
    public File add(String folder, String name, long takenMillis, Double latitude, Double longitude) throws IOException {
        File dir = new File(root, folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // The red channel is takenMillis modulo 255, so photos taken at different times usually
        // get different pixels.
        bitmap.eraseColor(Color.rgb((int) (takenMillis % 255), 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL,
                new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(takenMillis));
        // longitude must be non-null whenever latitude is, since setLatLong takes primitive
        // doubles and unboxing null throws.
        if (latitude != null) {
            exif.setLatLong(latitude, longitude);
        }
        exif.saveAttributes();
        file.setLastModified(takenMillis);
        return file;
    }
}
