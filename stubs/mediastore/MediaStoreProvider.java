/*
 * Stand-in for the device's media store (a device service that cannot run here): a
 * ContentProvider for authority "media" over a folder of image files. Each sub-folder is a bucket;
 * the date taken and the position come from the files' EXIF data. It holds no thumbnails. It is
 * registered by the start example (Start) and by tests, not by the app.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaStoreProvider extends ContentProvider {
    /** The folder whose image files the store holds. */
    public static File folder;

    private final Map<String, Long> ids = new HashMap<>();
    private long nextId = 1;

    private static final class Image {
        long id;
        File file;
        long dateTaken;
        double[] latLong;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every image file under the folder, newest first; ids stay with their files. */
    private synchronized List<Image> scan() {
        List<Image> images = new ArrayList<>();
        File[] buckets = folder == null ? null : folder.listFiles(File::isDirectory);
        if (buckets == null) {
            return images;
        }
        for (File bucket : buckets) {
            File[] files = bucket.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png)"));
            for (File file : files == null ? new File[0] : files) {
                Image image = new Image();
                image.file = file;
                Long id = ids.get(file.getPath());
                if (id == null) {
                    id = nextId++;
                    ids.put(file.getPath(), id);
                }
                image.id = id;
                image.dateTaken = file.lastModified();
                try {
                    ExifInterface exif = new ExifInterface(file.getPath());
                    Long taken = exif.getDateTimeOriginal();
                    if (taken != null) {
                        image.dateTaken = taken;
                    }
                    image.latLong = exif.getLatLong();
                } catch (IOException e) {
                    // not an image with EXIF data: no position
                }
                images.add(image);
            }
        }
        images.sort(Comparator.comparingLong((Image image) -> image.dateTaken).reversed());
        return images;
    }

    private Image find(Uri uri) {
        long id = ContentUris.parseId(uri);
        for (Image image : scan()) {
            if (image.id == id) {
                return image;
            }
        }
        return null;
    }

    /**
     * Selection and its arguments are ignored here, so every image is returned, while the real
     * media store filters rows by them as an SQL WHERE clause.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE,
                MediaStore.Images.Media.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Image> images = uri.getPathSegments().contains("thumbnails") ? new ArrayList<>() : scan();
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
            Image image = find(uri);
            images = image == null ? new ArrayList<>() : Arrays.asList(image);
        }
        // Only the word DESC is looked for in the sort order; any other order sorts by date taken
        // ascending, while the real media store applies the order as SQL ORDER BY.
        if (sortOrder != null && !sortOrder.toUpperCase().contains("DESC")) {
            images.sort(Comparator.comparingLong(image -> image.dateTaken));
        }
        for (Image image : images) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(image, columns[i]);
            }
            cursor.addRow(row);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private static Object value(Image image, String column) {
        switch (column) {
            case MediaStore.Images.Media._ID:
                return image.id;
            case MediaStore.Images.Media.DISPLAY_NAME:
                return image.file.getName();
            case MediaStore.Images.Media.DATE_TAKEN:
                return image.dateTaken;
            case MediaStore.Images.Media.DATE_MODIFIED:
                return image.file.lastModified() / 1000;
            case MediaStore.Images.Media.BUCKET_ID:
                return (long) image.file.getParent().hashCode();
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return image.file.getParentFile().getName();
            case MediaStore.Images.Media.LATITUDE:
                return image.latLong == null ? null : image.latLong[0];
            case MediaStore.Images.Media.LONGITUDE:
                return image.latLong == null ? null : image.latLong[1];
            case MediaStore.Images.Media.SIZE:
                return image.file.length();
            case MediaStore.Images.Media.DATA:
                return image.file.getPath();
            default:
                return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Image image = find(uri);
        if (image == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode is ignored and the file always opens read-only, while the real media store also
        // opens files for writing.
        return ParcelFileDescriptor.open(image.file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Image image = find(uri);
        if (image == null || !image.file.delete()) {
            return 0;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        // Every item reports image/jpeg here, even a PNG, while the real media store gives each
        // item's own MIME type.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting throws here, while the real media store accepts new images.
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }
}
