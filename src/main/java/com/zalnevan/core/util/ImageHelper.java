/*
 * Chooses an image from a list and adapts its URL. The first image flagged primary wins, and the
 * first image in the list is used otherwise. A large-size suffix in the chosen URL is then swapped
 * for a device-size one. A null or empty list yields null.
 */
package com.zalnevan.core.util;

import android.text.TextUtils;

import com.zalnevan.core.models.ImageWrapper;

import java.util.List;

public class ImageHelper {

    private final static String DEFAULT_DEVICE_SIZE = "s-w500.jpg";
    private final static String DEFAULT_LARGE_SIZE = "s-l1600.jpg";


    private static String getPrimaryImageUrl(ImageWrapper imageWrapper) {
        String primaryImageUrl = null;
        if(imageWrapper == null) {
            return primaryImageUrl;
        }
        primaryImageUrl = imageWrapper.getUrl();
        // For example, ".../s-l1600.jpg" becomes ".../s-w500.jpg"; URLs without the large suffix
        // are returned unchanged.
        if(!TextUtils.isEmpty(primaryImageUrl) && primaryImageUrl.contains(DEFAULT_LARGE_SIZE)) {
            primaryImageUrl = primaryImageUrl.replace(DEFAULT_LARGE_SIZE, DEFAULT_DEVICE_SIZE);
        }
        return primaryImageUrl;
    }

    public static String getPrimaryImageUrl(List<ImageWrapper> images) {
        ImageWrapper primaryImageWrapper = getPrimaryImageWrapper(images);
        return getPrimaryImageUrl(primaryImageWrapper);
    }

    public static ImageWrapper getPrimaryImageWrapper(List<ImageWrapper> imageWrappers) {
        if(imageWrappers == null || imageWrappers.isEmpty()) {
            return null;
        }
        // Defaults to the first element, so a list with no primary flag still yields an image.
        ImageWrapper primaryImageWrapper = imageWrappers.get(0);
        for(ImageWrapper imageWrapper : imageWrappers) {
            if(imageWrapper.isPrimary()) {
                primaryImageWrapper = imageWrapper;
                break;
            }
        }
        return primaryImageWrapper;
    }
}
