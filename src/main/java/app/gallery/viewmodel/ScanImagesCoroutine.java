/*
 * Builds a new list of ImageItems in which each item's hasExif is filled by reading the image's
 * EXIF data, and stores it in the $updatedItems holder shared with the caller. Items whose hasExif
 * is already set are copied unchanged. For the others, the original content is opened through the
 * ContentResolver, and hasExif becomes whether an EXIF thumbnail exists, or null if reading fails.
 * At indexes listed in $positions a percentage is posted to the view model's _progress.
 */
package app.gallery.viewmodel;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.MutableLiveData;

import e.ResultUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

import m3.ImageItem;

import r.CloseableUtils;
import r.CollectionsUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "com.lanbetec.mapbook.viewmodels.MainViewModel$scanImages$2", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class ScanImagesCoroutine extends SuspendLambda implements Function2 {

    public final List<ImageItem> $itemsToScan;
    public final Ref.ObjectRef<List<ImageItem>> $updatedItems;
    // Indexes of the source list at which a progress value is posted.
    public final int[] $positions;
    // Divisor for the progress percentage; a value of 0 makes that division throw
    // ArithmeticException.
    public final int $skiPos;
    public final MainViewModel this$0;

    // Wraps the given continuation in a new instance and runs its body directly, returning Unit.
    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        ScanImagesCoroutine coroutine = new ScanImagesCoroutine(this.this$0, this.$updatedItems, this.$itemsToScan, this.$positions, this.$skiPos, continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        ContentResolver contentResolver = this.this$0.getApplication().getContentResolver();
        Ref.ObjectRef<List<ImageItem>> ref$ObjectRef = this.$updatedItems;
        Iterable $this$mapIndexed$iv = this.$itemsToScan;
        int[] skipped = this.$positions;
        MainViewModel mainViewModel = this.this$0;
        int skiPos = this.$skiPos;
        // Pre-sizes the result to the source size, or 10 when the source is not a Collection.
        Collection destination$iv$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$mapIndexed$iv, 10));
        int index$iv = 0;
        for (Object item$iv : $this$mapIndexed$iv) {
            int ia = index$iv + 1;
            // Guards against the index going negative after more than Integer.MAX_VALUE items.
            if (index$iv < 0) {
                CollectionsUtils.throwIndexOverflow();
                throw null;
            }
            ImageItem ga = (ImageItem) item$iv;
            int indx = index$iv;
            Boolean val = null;
            // Only a null hasExif triggers a read; true or false is kept as is.
            if (ga.hasExif == null) {
                Intrinsics.checkNotNullParameter(skipped, "$this$contains");
                Intrinsics.checkNotNullParameter(skipped, "$this$indexOf");
                // Linear search for indx in the positions array, leaving -1 when it is absent.
                int indxx = 0;
                int length = skipped.length;
                while (true) {
                    if (indxx >= length) {
                        indxx = -1;
                        break;
                    } else {
                        if (indx == skipped[indxx]) {
                            break;
                        }
                        indxx++;
                    }
                }
                if (indxx >= 0) {
                    MutableLiveData<Integer> progress = mainViewModel._progress;
                    // Example: indx 5 and skiPos 20 post 100 - 500 / 20 = 75.
                    Integer num = Integer.valueOf(100 - ((indx * 100) / skiPos));
                    progress.postValue(num);
                }
                try {
                    // setRequireOriginal asks the provider for the original file content.
                    Uri original = MediaStore.setRequireOriginal(ga.contentUri);
                    Intrinsics.checkNotNullExpressionValue(original, "setRequireOriginal(contentUri)");
                    InputStream stream = contentResolver.openInputStream(original);
                    // A null stream leaves val null.
                    if (stream != null) {
                        try {
                            ExifInterface exifInterface = new ExifInterface(stream);
                            try {
                                // hasExif is true exactly when the EXIF data has a thumbnail.
                                val = Boolean.valueOf(exifInterface.getThumbnail() != null);
                            } catch (OutOfMemoryError error) {
                                Log.e("Mapbook", "Exif scan out of memory Error. " + ((Object) error.getMessage()));
                            }
                        } catch (Throwable t) {
                            CloseableUtils.closeFinally(stream, t);
                            throw t;
                        }
                        CloseableUtils.closeFinally(stream, null);
                    }
                } catch (Exception ex) {
                    Log.e("Mapbook", "Cannot read file EXIF. " + ((Object) ex.getMessage()));
                    // A failed read leaves hasExif null, so a later pass treats the item as unread
                    // again.
                    val = null;
                }
            } else {
                val = ga.hasExif;
            }
            // Copies every other field unchanged and replaces only hasExif.
            destination$iv$iv.add(new ImageItem(ga.id, ga.name, ga.bucketId, ga.bucketName, ga.dateTaken, ga.size, ga.contentUri, ga.width, ga.height, val));
            index$iv = ia;
        }
        // Replaces the holder's contents with the finished list in one assignment.
        ref$ObjectRef.element = (List<ImageItem>) destination$iv$iv;
        return Unit.INSTANCE;
    }

    // Arity 2 matches the scope and continuation arguments taken by invoke.
    public ScanImagesCoroutine(final MainViewModel mainViewModel, final Ref.ObjectRef<List<ImageItem>> ref$ObjectRef, final List<ImageItem> list, final int[] array, final int n, final Continuation<? super ScanImagesCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = mainViewModel;
        this.$updatedItems = ref$ObjectRef;
        this.$itemsToScan = list;
        this.$positions = array;
        this.$skiPos = n;
    }

    @Override
    public final Continuation<Unit> create(final Object o, final Continuation<?> continuation) {
        // Builds a fresh instance with the same captured values and the given continuation.
        return (Continuation<Unit>) (Continuation) new ScanImagesCoroutine(this.this$0, this.$updatedItems, this.$itemsToScan, this.$positions, this.$skiPos, (Continuation<? super ScanImagesCoroutine>) continuation);
    }
}
