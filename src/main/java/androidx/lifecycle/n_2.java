package androidx.lifecycle;

import android.content.Context;
import android.util.Base64;

import com.lanbetec.mapbook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

import coroutines.BaseDispatcher;
import coroutines.CompletedExceptionally;
import coroutines.CompletedWithHandler;
import coroutines.CoroutineDispatcher;
import coroutines.Dispatchers;
import coroutines.SupervisorJob;

import work.RunnableCallable;
import work.Task;
import work.TaskExecutor;
import work.TaskFactory;
import work.TaskRunnable;

import ads.AdItem;
import builders.Builders;
import collections.CollectionHelper;
import collections.EmptyList;
import core.ResultHelper;
import core.Unit;
import coroutinecontext.Continuation;
import coroutinecontext.CoroutineContext;
import functions.ErrorHandler;
import helpers.Comparisons;
import helpers.Results;
import internal.MainDispatcherLoader;
import model.FolderItem;
import model.ImageItem;
import model.ImageSection;
import tasks.TaskImpl;
import util.CollectionUtils;

/**
 * Builds the folder picker list and always puts the "all images" entry first, followed by one
 * entry per folder, largest first. Images with a null hasGps are treated as having GPS throughout.
 */
public final class n_2 {
    public static final List<FolderItem> b(LiveData<List<ImageItem>> imagesLiveData, LiveData<Boolean> gpsOnlyLiveData,
            Context context) {
        List<ImageItem> images = imagesLiveData.getValue();
        Boolean gpsOnly = gpsOnlyLiveData.getValue();
        // Either value still being unset yields an empty list rather than a partial one.
        if (images == null || gpsOnly == null) {
            return new ArrayList<>();
        }
        if (gpsOnly) {
            ArrayList<ImageItem> withGps = new ArrayList<>();
            for (ImageItem image : images) {
                Boolean hasGps = image.hasGps;
                if (hasGps == null || hasGps) {
                    withGps.add(image);
                }
            }
            images = withGps;
        }
        // If the GPS filter removes every image, the list is empty, with no "all images" entry.
        if (images.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<FolderItem> folders = new ArrayList<>();
        HashSet<Long> folderIds = new HashSet<>();
        ArrayList<ImageItem> folderFirstImages = new ArrayList<>();
        for (ImageItem image : images) {
            // HashSet.add is false for repeats, so this keeps the first image of each folder in
            // encounter order.
            if (folderIds.add(image.folderId)) {
                folderFirstImages.add(image);
            }
        }
        boolean anyHasGps = false;
        for (ImageItem image : images) {
            Boolean hasGps = image.hasGps;
            if (hasGps == null || hasGps) {
                anyHasGps = true;
                break;
            }
        }
        String allImagesLabel = context.getString(R.string.sp_selectedFolder_all_images_label);
        // Id 0 marks the "all images" entry, which c and d read as "no folder filter". Its count
        // is the size of the filtered list.
        folders.add(0, new FolderItem(0L, allImagesLabel, images.size(), CollectionHelper.first(images).imageUri,
                anyHasGps));
        int index = 0;
        for (ImageItem folderImage : folderFirstImages) {
            // Slot 0 already holds the "all images" entry, so folder entries go in at index + 1.
            int position = index + 1;
            if (index < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            // This always finds a match, because folderImage was taken from the same list, so the
            // exception below cannot be reached.
            ImageItem match = null;
            for (ImageItem image : images) {
                if (image.folderId == folderImage.folderId) {
                    match = image;
                    break;
                }
            }
            if (match == null) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            boolean folderHasGps = false;
            for (ImageItem image : images) {
                if (image.folderId == folderImage.folderId) {
                    Boolean hasGps = image.hasGps;
                    if (hasGps == null || hasGps) {
                        folderHasGps = true;
                        break;
                    }
                }
            }
            int folderSize = 0;
            for (ImageItem image : images) {
                if (image.folderId == folderImage.folderId && ++folderSize < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
            folders.add(position, new FolderItem(match.folderId, match.folderName, folderSize, match.imageUri,
                    folderHasGps));
            index = position;
        }
        // The "all images" count is the sum of all folder counts, so it is never smaller than any
        // folder's count. Collections.sort is stable, so on a tie (one folder) it also stays at
        // index 0.
        if (folders.size() > 1) {
            Comparator<FolderItem> byImageCountDescending = new Comparator<FolderItem>() {
                @Override
                public final int compare(FolderItem first, FolderItem second) {
                    return Comparisons.compareValues(second.imageCount, first.imageCount);
                }
            };
            if (folders.size() > 1) {
                Collections.sort(folders, byImageCountDescending);
            }
        }
        return folders;
    }

    /**
     * Id 0 selects every folder. The folder filter runs before the GPS filter.
     */
    public static final List<ImageItem> c(LiveData<List<ImageItem>> imagesLiveData, LiveData<Boolean> gpsOnlyLiveData,
            LiveData<FolderItem> selectedFolderLiveData) {
        List<ImageItem> images = imagesLiveData.getValue();
        Boolean gpsOnly = gpsOnlyLiveData.getValue();
        FolderItem selectedFolder = selectedFolderLiveData.getValue();
        if (images == null || gpsOnly == null || selectedFolder == null) {
            return new ArrayList<>();
        }
        if (selectedFolder.id != 0L) {
            ArrayList<ImageItem> inFolder = new ArrayList<>();
            for (ImageItem image : images) {
                if (image.folderId == selectedFolder.id) {
                    inFolder.add(image);
                }
            }
            images = inFolder;
        }
        if (gpsOnly) {
            ArrayList<ImageItem> withGps = new ArrayList<>();
            for (ImageItem image : images) {
                Boolean hasGps = image.hasGps;
                if (hasGps == null || hasGps) {
                    withGps.add(image);
                }
            }
            images = withGps;
        }
        return images;
    }

    /**
     * Groups images into one section per directory and interleaves ad sections unless premium
     * status is set. A null ads list does not block the result; it only changes the ad limit.
     */
    public static final List<ImageSection> d(LiveData<List<ImageItem>> imagesLiveData, LiveData<Boolean> gpsOnlyLiveData,
            LiveData<FolderItem> selectedFolderLiveData, LiveData<Boolean> premiumStatusExistsLiveData,
            LiveData<ArrayList<AdItem>> adsLiveData, ImageItem currentImage) {
        List<ImageItem> images = imagesLiveData.getValue();
        Boolean gpsOnly = gpsOnlyLiveData.getValue();
        FolderItem selectedFolder = selectedFolderLiveData.getValue();
        Boolean premiumStatusExists = premiumStatusExistsLiveData.getValue();
        ArrayList<AdItem> ads = adsLiveData.getValue();
        if (images == null || gpsOnly == null || selectedFolder == null || premiumStatusExists == null) {
            return new ArrayList<>();
        }
        long selectedFolderId = selectedFolder.id;
        int index = 0;
        if (selectedFolderId != 0L) {
            ArrayList<ImageItem> inFolder = new ArrayList<>();
            for (ImageItem image : images) {
                if (image.folderId == selectedFolder.id) {
                    inFolder.add(image);
                }
            }
            images = inFolder;
        }
        if (gpsOnly) {
            ArrayList<ImageItem> withGps = new ArrayList<>();
            for (ImageItem image : images) {
                Boolean hasGps = image.hasGps;
                if (hasGps == null || hasGps) {
                    withGps.add(image);
                }
            }
            images = withGps;
        }
        ArrayList<ImageSection> sections = new ArrayList<>();
        // LinkedHashMap keeps directories in the order their first image appears, which sets the
        // section order.
        Map<String, List<ImageItem>> imagesByDir = new LinkedHashMap<>();
        for (ImageItem image : images) {
            String imageDir = image.imageDir;
            List<ImageItem> dirImages = imagesByDir.get(imageDir);
            if (dirImages == null) {
                dirImages = new ArrayList<>();
                imagesByDir.put(imageDir, dirImages);
            }
            dirImages.add(image);
        }
        List<String> dirs = CollectionHelper.toList(imagesByDir.keySet());
        // Ads start three directories before the current image's directory.
        int firstAdDirIndex;
        // If currentImage's directory is absent, indexOf gives -1, so the start is -4 and every
        // directory qualifies. A result of 0 behaves like having no current image.
        if (currentImage != null) {
            firstAdDirIndex = dirs.indexOf(currentImage.imageDir) - 3;
        } else {
            firstAdDirIndex = 0;
        }
        // Without ads, up to five placeholder ad sections carry a null ad. An empty ads list
        // allows none.
        int lastAdIndex = ads == null ? 4 : ads.size() - 1;
        int countedImages = 0;
        int adIndex = 0;
        for (String dir : dirs) {
            int nextIndex = index + 1;
            AdItem ad = null;
            if (index < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            List<ImageItem> dirImages = imagesByDir.get(dir);
            if (dirImages != null) {
                Date dateTaken = CollectionHelper.first(dirImages).dateTaken;
                sections.add(new ImageSection(dir, dateTaken, dirImages, false, null));
                if (!premiumStatusExists && (firstAdDirIndex == 0 || index >= firstAdDirIndex)) {
                    countedImages = dirImages.size() + countedImages;
                    // One ad section per 40 counted images.
                    if (adIndex <= lastAdIndex && countedImages > adIndex * 40) {
                        if (ads != null) {
                            // adIndex is at most ads.size() - 1 here, so get stays in bounds.
                            ad = ads.get(adIndex);
                        }
                        sections.add(new ImageSection(String.valueOf(adIndex), dateTaken, EmptyList.INSTANCE, true, ad));
                        adIndex++;
                    }
                }
            }
            index = nextIndex;
        }
        return sections;
    }

    public static final LifecycleCoroutineScope f(LifecycleOwner owner) {
        // owner must be an androidx.fragment.app.n_2, or the cast throws ClassCastException.
        Lifecycle lifecycle = ((androidx.fragment.app.n_2) owner).U;
        LifecycleCoroutineScopeImpl scope;
        CoroutineDispatcher mainDispatcher;
        do {
            scope = (LifecycleCoroutineScopeImpl) lifecycle.mInternalScopeRef.get();
            if (scope != null) {
                return scope;
            }
            SupervisorJob job = new SupervisorJob(null);
            BaseDispatcher defaultDispatcher = Dispatchers.DEFAULT;
            mainDispatcher = MainDispatcherLoader.dispatcher;
            CoroutineContext scopeContext = CoroutineContext.Element.DefaultImpls.plus(job, mainDispatcher.getImmediate());
            scope = new LifecycleCoroutineScopeImpl(lifecycle, scopeContext);
        } while (!lifecycle.mInternalScopeRef.compareAndSet(null, scope));
        Builders.launch(scope, mainDispatcher.getImmediate(), 0, new i_2(scope, null), 2, null);
        return scope;
    }

    public static final <O> TaskImpl j(Task<O> task, Object key, TaskExecutor executor) {
        return new TaskImpl(executor, key, TaskExecutor.DEFAULT, Collections.emptyList(), task);
    }

    public static final <O> TaskImpl l(Callable<O> callable, TaskFactory taskFactory, Object key, TaskExecutor executor) {
        return new TaskImpl(executor, key, TaskExecutor.DEFAULT, Collections.emptyList(), taskFactory.submit(callable));
    }

    public static void a(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static List e(LiveData imagesLiveData, LiveData gpsOnlyLiveData, LiveData selectedFolderLiveData,
            LiveData premiumStatusExistsLiveData, LiveData adsLiveData, ImageItem currentImage, int defaultsMask) {
        // currentImage and defaultsMask are not forwarded; d always receives null here.
        return d(imagesLiveData, gpsOnlyLiveData, selectedFolderLiveData, premiumStatusExistsLiveData, adsLiveData, null);
    }

    public static final <T> Object g(Object state, Continuation<? super T> continuation) {
        // Turns a CompletedExceptionally state into a failure result and passes any other state
        // through unchanged. h goes the other way.
        return state instanceof CompletedExceptionally ? Results.createFailure(((CompletedExceptionally) state).cause)
                : state;
    }

    public static final <T> Object h(Object result, ErrorHandler<? super Throwable, Unit> handler) {
        Throwable exception = ResultHelper.exceptionOrNull(result);
        if (exception == null) {
            if (handler != null) {
                result = new CompletedWithHandler(result, handler);
            }
        } else {
            result = new CompletedExceptionally(exception, false, 2);
        }
        return result;
    }

    public static String i(byte[] bytes, boolean urlSafe) {
        // Flag 2 is Base64.NO_WRAP. Flag 11 adds URL_SAFE and NO_PADDING.
        return Base64.encodeToString(bytes, urlSafe ? 11 : 2);
    }

    public static byte[] k(String encoded, boolean urlSafe) {
        byte[] decoded = Base64.decode(encoded, urlSafe ? 11 : 2);
        // An empty result from non-empty input is treated as a decode failure, not as an empty
        // payload.
        if (decoded.length == 0 && encoded.length() > 0) {
            throw new IllegalArgumentException(encoded.length() != 0 ? "Unable to decode ".concat(encoded)
                    : new String("Unable to decode "));
        }
        return decoded;
    }

    public static final TaskImpl m(TaskRunnable runnable, TaskFactory taskFactory, Object key, TaskExecutor executor) {
        // Adapts the runnable to a Callable so it goes through the same path as l.
        return l(new RunnableCallable(runnable), taskFactory, key, executor);
    }
}
