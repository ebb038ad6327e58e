/*
 * Builds the static seat-map image URLs from venue, map or venue-config ids. It also turns a
 * fractional delta into a compare stroke width and keeps shared integer constants for its callers.
 */
package com.zalnevan.seatmap.util;

import com.zalnevan.core.environment.Switchboard;

public class SeatMapHelper {

    public static final int STROKE_WIDTH_BASE_COMPARE = 2;
    private static final int STROKE_WIDTH_COMPARE = 10;

    public static final int LAND_MIN = 80;
    public static final int LAND_MAX = 100;

    public static final int REV_LAND_MIN = 260;
    public static final int REV_LAND_MAX = 280;
    private static final String STATIC_MAP_URL_PREFIX = "https://media.cdn.example/venue-product/f_auto,q_auto/Seatmaps/%1s/field.png";
    private static final String STATIC_MAP_URL_SUFFIX = "/data/venue_maps/";

    /**
     * Scales delta by 10, adds the base 2, then truncates: delta 0.5 gives 7, delta 0 gives 2,
     * delta 0.25 gives 4 after 4.5 is cut.
     */
    public static int getStrokeWidthPlusDelta(float delta) {
        return (int)(delta * STROKE_WIDTH_COMPARE + STROKE_WIDTH_BASE_COMPARE);
    }

    /**
     * Joins the image-cache base URL, the venue-maps path, venueId, a slash and mapId, with no
     * escaping of the ids.
     */
    public static String getStaticMapUrl(String venueId, String mapId) {
        return new StringBuilder(Switchboard.getImageCacheBaseUrl())
                .append(STATIC_MAP_URL_SUFFIX)
                .append(venueId)
                .append("/")
                .append(mapId)
                .toString();
    }

    public static String getStaticMapUrlByVenueConfigId(String venueConfigId) {
        // venueConfigId is inserted as given into the format pattern's path segment.
        return String.format(STATIC_MAP_URL_PREFIX, venueConfigId);
    }

}
