/*
 * String codes for seat feature categories; the codes skip values, so they do not form a dense
 * range.
 */
package com.zalnevan.core.models.buy.event;

public interface SeatFeatureCategories {
	public static final String SEAT_FEATURE_GENERIC = "0";
	public static final String SEAT_FEATURE_OBSTRUCTED_VIEW_CATEGORY = "1";
	public static final String SEAT_FEATURE_WHEELCHAIR_ACCESSIBLE_CATEGORY = "2";
	public static final String SEAT_FEATURE_PARKING_INCLUDED_CATEGORY = "4";
	public static final String SEAT_FEATURE_AISLE_CATEGORY = "6";
}
