/*
 * Static helpers for event inventory screens. They fill placeholders in fulfillment instructions,
 * join distinct seat rows, pick view-from-section image sizes from display metrics, build the
 * view-from-section image URL, and answer null-safe questions about a VenueConfiguration.
 * formatInstruction runs the date placeholder step first and the pickup address step second, and
 * both steps go through replaceWithStringIfNeeded.
 */
package com.zalnevan.inventory;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.inventory.models.ExtendedVenueConfiguration;
import com.zalnevan.inventory.models.FulfillmentWindow;
import com.zalnevan.inventory.models.Listing;
import com.zalnevan.inventory.models.Seat;
import com.zalnevan.inventory.models.VenueConfiguration;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class InventoryUtils {

    /**
     * Format template whose single %s receives the image width in getViewFromSectionURL, producing
     * the w_ segment.
     */
    private static final String VFS_IMAGE_PARAMETERS = "e_saturation:-25,l_lut:LUT_VFS.3DL,q_auto:low,f_auto,w_%s,c_limit";
    public static final String LARGE_IMG_DIMENS = "1000x542";
    public static final String SMALL_IMG_DIMENS = "500x271";
    /**
     * Display width in pixels below which the small size is chosen: 720 pixels gets
     * SMALL_IMG_DIMENS, and 1080 pixels gets LARGE_IMG_DIMENS.
     */
    private static final int SCREEN_SIZE_LIMIT = 1000;

    private static final String PLACEHOLDER_DATE = "[Date]";
    private static final String PLACEHOLDER_LMS_ADDRESS = "[LMS pickup address]";

    //The instruction may include placeholders like [LMS pickup address]
    //replace them with real data
    //For delivery fulfillment, replace [Date] with date
    public static String formatInstruction(FulfillmentWindow fulfillmentWindow, String instruction) {
        if (TextUtils.isEmpty(instruction)) {
            return "";
        }
        // fulfillmentWindow is dereferenced here for any non-empty instruction, whether or not it
        // holds placeholders.
        Date unformattedDate = DateTimeUtils.getDateFromFulfillmentWindow(fulfillmentWindow.getEstimatedDeliveryDate());
        String formattedInstruction = replaceDeliveryDatePlaceholders(instruction, unformattedDate);
        formattedInstruction = replaceWithStringIfNeeded(formattedInstruction, PLACEHOLDER_LMS_ADDRESS, fulfillmentWindow.getLmsAsDisplayableString());
        return formattedInstruction;
    }

    //This will get all the row and concat them together separated by commas.
    //The rows will be unique, while keeping the original order
    public static String getCommaSeparatedRows(Listing listing) {
        List<Seat> seatList = listing.getSeats();
        Set<String> rowSetWithoutDuplicates = new LinkedHashSet<>();
        for (Seat seat : seatList) {
            // Seats in rows 5, 5, 6 give the joined text "5, 6".
            rowSetWithoutDuplicates.add(seat.getRow());
        }
        return StringUtils.join(rowSetWithoutDuplicates, ", ");
    }

    public static String getSectionViewImageSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);

        return metrics.widthPixels < SCREEN_SIZE_LIMIT ? SMALL_IMG_DIMENS : LARGE_IMG_DIMENS;
    }

    public static int getSectionViewImageWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        // Converts pixels to density-independent units by truncating division: 1080 pixels at
        // density 2.625 gives 411.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static String getViewFromSectionURL(String imageId, String venueId,
                                               String imageVersion, int imageWidth) {
        String imageTransformString = String.format(VFS_IMAGE_PARAMETERS, imageWidth);
        String vfsImageBaseUrl = Switchboard.getVFSImageBaseUrl();
        // The base URL template receives the transform string, image id, venue id and version, in
        // that order.
        return String.format(vfsImageBaseUrl, imageTransformString, imageId, venueId, imageVersion);
    }

    public static boolean hasTicketRecommendation(VenueConfiguration vc) {
        // instanceof is false for null, so a null vc falls through to the null check below.
        if (vc instanceof ExtendedVenueConfiguration) {
            return ((ExtendedVenueConfiguration) vc).hasTicketRecommendation();
        }
        return vc != null && vc.hasTicketRecoScore();
    }
    
    public static boolean isGeneralAdmissionOnlyEvent(VenueConfiguration vc) {
        return vc != null && vc.isGeneralAdmissionOnly();
    }

    public static boolean isViewFromSectionAvailable(VenueConfiguration vc) {
        return vc != null && vc.getVenueMap() != null &&
                vc.getVenueMap().isViewFromSectionAvailable();
    }

    private static String replaceDeliveryDatePlaceholders(String inputStr, Date unformattedDate) {
        // The formatted date gets a leading space before it replaces each [Date] placeholder.
        String formattedDate = " " + DateTimeUtils.getFormattedEstimatedDeliveryDate(unformattedDate);
        formattedDate = replaceWithStringIfNeeded(inputStr, PLACEHOLDER_DATE, formattedDate);
        return formattedDate;
    }

    //Replace the placeholder to the new string
    private static String replaceWithStringIfNeeded(String inputStr, String placeholder, String newString) {
        String outputString = inputStr;
        // String.replace swaps every occurrence, and when there is no match the input is returned
        // unchanged.
        if (inputStr.contains(placeholder)) {
            outputString = inputStr.replace(placeholder, newString);
        }
        return outputString;
    }

    public static boolean shouldShowStaticMap(VenueConfiguration venueConfiguration) {
        // Each link in the chain is null-checked, so a missing configuration or venue map yields
        // false.
        return venueConfiguration != null && venueConfiguration.getVenueMap() != null && venueConfiguration.getVenueMap().showStaticMap();

    }
}
