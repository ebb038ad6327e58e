/*
 * Enumerates the seat-feature categories. Each pairs a string category id with a label string, an
 * icon and a numeric tracking id. DynamicSeatTraitAttributes compares a trait's categoryId against
 * the ids of AISLE, OBSTRUCTED, PARKING and WHEELCHAIR to choose its set.
 */
package com.zalnevan.inventory.models;

import com.zalnevan.core.R;

public enum SeatFeatureCategoryType {

    /**
     * ALL uses "-1" and tracking id -1. DynamicSeatTraitAttributes does not compare against it, so
     * a trait with categoryId "-1" falls into the generic set.
     */
    ALL("-1", R.string.event_page_filter_seat_features_all, com.zalnevan.uikit.R.drawable.all_tickets, -1),
    AISLE("6", R.string.event_page_filter_seat_features_aisle, com.zalnevan.uikit.R.drawable.ic_aisle_seat, 1),              // Aisle
    OBSTRUCTED("1", R.string.event_page_filter_seat_features_obstructed_view, com.zalnevan.uikit.R.drawable.ic_obstructed_view, 2),  // Obstructed View
    PARKING("4", R.string.event_page_filter_seat_features_parking_pass, com.zalnevan.uikit.R.drawable.ic_parking, 3),          // Parking Pass
    WHEELCHAIR("2", R.string.event_page_filter_seat_features_wheelchair, com.zalnevan.uikit.R.drawable.ic_wheelchair, 4), // Wheelchair
    /**
     * GENERIC has id "0". Traits land in the generic set whenever their category matches none of
     * the four checked ids, not only when it is "0".
     */
    GENERIC("0", R.string.generic_feature_text, com.zalnevan.uikit.R.drawable.ic_generic_disclosures, 0);

    /**
     * All four fields are assigned once in the constructor and only read afterwards.
     */
    private String id;
    private int textResId;
    private int iconResId;
    private int trackingId;

    private SeatFeatureCategoryType(String id, int textResId, int iconResId, int trackingId) {
        this.id = id;
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.trackingId = trackingId;
    }

    public int getIconId() {
        return iconResId;
    }

    public String getId() {
        return id;
    }

    public int getTextId() {
        return textResId;
    }

    public int getTrackingId() {
        return trackingId;
    }
}
