/*
 * Turns the current values of the view model's LiveData into lists for the gallery. Each function
 * reads the values once and returns a new empty list when any value it needs is null. The image
 * list is narrowed by the selected folder unless its id is 0, which means all images, and then by
 * GPS when gpsOnly is set. An image whose hasGps is null passes the GPS filter. The functions keep
 * the order of the input list, except for the folder list, which is sorted by image count.
 */
package app.gallery.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.google.android.gms.ads.nativead.NativeAd;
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

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import model.FolderItem;
import model.ImageItem;
import model.ImageSection;

/**
 * The view model's folder, filter and section functions (moved from androidx/lifecycle/n_2.java,
 * whose other functions copy library code).
 */

public final class n_2 {
    /**
     * Builds the folder choices: an entry with id 0 for all images, then one entry for each
     * distinct folderId, sorted by image count, largest first. For example, images in folders A,
     * B, A give all(3), A(2), B(1). Collections.sort is stable and the all-images count is the
     * total, so that entry stays first even when one folder holds every image.
     */
    public static final List<FolderItem> b(LiveData<List<ImageItem>> imagesLiveData, LiveData<Boolean> gpsOnlyLiveData,
            Context context) {
        List<ImageItem> images = imagesLiveData.getValue();
        Boolean gpsOnly = gpsOnlyLiveData.getValue();
        if (images == null || gpsOnly == null) {
            return new ArrayList<>();
        }
        // Only the GPS filter applies here; the folder list always covers every folder.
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
        // Without this return, CollectionsKt.first below would throw on an empty list, so there is
        // no all-images entry either.
        if (images.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<FolderItem> folders = new ArrayList<>();
        HashSet<Long> folderIds = new HashSet<>();
        ArrayList<ImageItem> folderFirstImages = new ArrayList<>();
        for (ImageItem image : images) {
            // HashSet.add is true only the first time an id is seen, so this keeps each folder's
            // first image, in list order.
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
        // Index 0 holds the all-images entry; its thumbnail is the first image's uri, and it has
        // GPS if any remaining image has it.
        folders.add(0, new FolderItem(0L, allImagesLabel, images.size(), CollectionsKt.first(images).uri,
                anyHasGps));
        int index = 0;
        for (ImageItem folderImage : folderFirstImages) {
            // position counts from 1, so the folders follow the all-images entry in the order of
            // their first appearance.
            int position = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // The first image of this folder in list order, which supplies the entry's id, name
            // and uri.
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
                // Counts the folder's images; the counter going negative means it passed
                // Integer.MAX_VALUE.
                if (image.folderId == folderImage.folderId && ++folderSize < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
            folders.add(position, new FolderItem(match.folderId, match.folderName, folderSize, match.uri,
                    folderHasGps));
            index = position;
        }
        if (folders.size() > 1) {
            Comparator<FolderItem> byImageCountDescending = new Comparator<FolderItem>() {
                @Override
                public final int compare(FolderItem first, FolderItem second) {
                    // The arguments are swapped, which gives descending order by count.
                    return ComparisonsKt.compareValues(second.count, first.count);
                }
            };
            if (folders.size() > 1) {
                Collections.sort(folders, byImageCountDescending);
            }
        }
        return folders;
    }


    /**
     * Returns the images the pager and thumbnail strip show. When the folder id is 0 and gpsOnly
     * is false, it returns the LiveData's own list, not a copy.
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
     * Groups the filtered images into sections by imageDir, in order of first appearance. Each
     * section is dated by its first image. Without premium, ad sections (isAd true, no images, key
     * "0", "1", …) are added after a directory section when the images counted so far exceed 40
     * times the ad's index. For example, with no currentImage, ads null, and directories of 30, 15
     * and 50 images, the counts 30 > 0, 45 > 40 and 95 > 80 each add an ad, so there are three
     * ads. At most one ad follows each directory.
     */
    public static final List<ImageSection> d(LiveData<List<ImageItem>> imagesLiveData, LiveData<Boolean> gpsOnlyLiveData,
            LiveData<FolderItem> selectedFolderLiveData, LiveData<Boolean> premiumStatusExistsLiveData,
            LiveData<ArrayList<NativeAd>> adsLiveData, ImageItem currentImage) {
        List<ImageItem> images = imagesLiveData.getValue();
        Boolean gpsOnly = gpsOnlyLiveData.getValue();
        FolderItem selectedFolder = selectedFolderLiveData.getValue();
        Boolean premiumStatusExists = premiumStatusExistsLiveData.getValue();
        ArrayList<NativeAd> ads = adsLiveData.getValue();
        // A null ads value is allowed; it only changes how many ad sections there can be.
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
        List<String> dirs = CollectionsKt.toList(imagesByDir.keySet());
        // Ads start three directories before the current image's directory.
        int firstAdDirIndex;
        if (currentImage != null) {
            // If the current image's directory is at index 5, counting starts at directory 2. At
            // index 3 or below the result is 0 or less, and the check below then lets every
            // directory count; that includes indexOf returning -1.
            firstAdDirIndex = dirs.indexOf(currentImage.imageDir) - 3;
        } else {
            firstAdDirIndex = 0;
        }
        // With ads null, up to five sections with a null ad (indices 0 to 4); with a list, one per
        // ad; an empty list gives -1, so no ad sections at all.
        int lastAdIndex = ads == null ? 4 : ads.size() - 1;
        int countedImages = 0;
        int adIndex = 0;
        for (String dir : dirs) {
            int nextIndex = index + 1;
            NativeAd ad = null;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            List<ImageItem> dirImages = imagesByDir.get(dir);
            if (dirImages != null) {
                Date dateTaken = CollectionsKt.first(dirImages).date;
                sections.add(new ImageSection(dir, dateTaken, dirImages, false, null));
                // Directories before firstAdDirIndex add nothing to countedImages.
                if (!premiumStatusExists && (firstAdDirIndex == 0 || index >= firstAdDirIndex)) {
                    countedImages = dirImages.size() + countedImages;
                    // One ad section per 40 counted images.
                    if (adIndex <= lastAdIndex && countedImages > adIndex * 40) {
                        if (ads != null) {
                            ad = ads.get(adIndex);
                        }
                        sections.add(new ImageSection(String.valueOf(adIndex), dateTaken, CollectionsKt.emptyList(), true, ad));
                        adIndex++;
                    }
                }
            }
            index = nextIndex;
        }
        return sections;
    }

    /**
     * Calls d with currentImage set to null, so ad counting starts at the first directory.
     */
    public static List e(LiveData imagesLiveData, LiveData gpsOnlyLiveData, LiveData selectedFolderLiveData,
            LiveData premiumStatusExistsLiveData, LiveData adsLiveData, ImageItem currentImage, int defaultsMask) {
        return d(imagesLiveData, gpsOnlyLiveData, selectedFolderLiveData, premiumStatusExistsLiveData, adsLiveData, null);
    }
}
