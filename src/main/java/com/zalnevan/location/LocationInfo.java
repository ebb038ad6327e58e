package com.zalnevan.location;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Container for Location data.
 */
public class LocationInfo {

    /**
     * Possible values:
     * TYPE_REGULAR_LOCATION_ITEM;
     * TYPE_CURRENT_LOCATION_ITEM;
     * TYPE_ALL_LOCATION_ITEM;
     * TYPE_SELECTED_LOCATION_ITEM;
     */
    int locationItemType = TYPE_REGULAR_LOCATION_ITEM;

    // location item types
    public static final int TYPE_REGULAR_LOCATION_ITEM = 0;
    public static final int TYPE_CURRENT_LOCATION_ITEM = 1;
    public static final int TYPE_ALL_LOCATION_ITEM = 2;
    public static final int TYPE_SELECTED_LOCATION_ITEM = 3;

    private String label;

    @LocationItemState
    private int locationItemState = STATE_DEFAULT;

    // location item states
    private static final int STATE_DEFAULT = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_SUGGESTED = 2;
    public static final int STATE_CURRENT_OR_ALL_LOCATIONS_UNSELECTED = 3;
    public static final int STATE_UNSELECTED = 4;


    @IntDef({STATE_DEFAULT, STATE_SELECTED, STATE_SUGGESTED,
            STATE_CURRENT_OR_ALL_LOCATIONS_UNSELECTED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationItemState {
    }

    // countryCode: 'GB', 'DE', 'US', etc.
    public String countryCode;

    // full Country name
    public String country;

    // full State name
    public String state;
    // City
    public String city;

    // stateCode
    public String stateCode;

    public String postalCode;

    public Float score;

    public Double latitude;
    public Double longitude;

    public Double distance;

    public class TimeZoneData {
        public String id;
        public Double rawOffset;
    }

    public TimeZoneData timeZone;

    /**
     * Construct label for Regular Location from provided parts
     *
     * @param city             City
     * @param state            State
     * @param country          Country
     * @param addStateFirst    add State first
     * @param addStateAnyway   add State anyway
     * @return label
     */
    private String getLabel(String city, String state, String country, boolean addStateFirst, boolean addStateAnyway) {
        // With city "Austin", state "TX" and country "USA": addStateAnyway gives "Austin, TX,
        // USA", addStateFirst alone gives "Austin, TX", and neither gives "Austin, USA". Without a
        // city the result is "TX, USA" or "USA". With every part empty it is "".
        String label = "";
        if (!TextUtils.isEmpty(city)) {
            label = city;
            if (addStateAnyway && !TextUtils.isEmpty(state)) {
                label += ", " + state;
                if (!TextUtils.isEmpty(country)) {
                    label += ", " + country;
                }
            } else if (addStateFirst && !TextUtils.isEmpty(state)) {
                label += ", " + state;
            } else {
                if (!TextUtils.isEmpty(country)) {
                    label += ", " + country;
                }
            }
        } else {
            if (addStateFirst && !TextUtils.isEmpty(state)) {
                label = state;
            }
            if (!TextUtils.isEmpty(country)) {
                label += (!TextUtils.isEmpty(label)) ? ", " : "";
                label += country;
            }
        }
        return label;
    }

    /**
     * Default constructor
     */
    public LocationInfo() {

    }

    /**
     * Constructor for custom Locations
     *
     * @param label
     * @param itemType
     */
    public LocationInfo(String label, int itemType) {
        this.label = label;
        this.locationItemType = itemType;
    }

    /**
     * Constructor for custom Locations WITH state
     * */
    public LocationInfo(String label, int itemType, int itemState) {
        this(label, itemType);
        // The type is set first through the two-argument constructor, then the state.
        this.locationItemState = itemState;
    }

    /**
     * Label for Regular Location.
     * Label can be constructed depending on
     * it's position and current user country.
     *
     * @return label
     */
    public String getLabel(boolean viewMeasureVisible) {
        // An explicit label, as used by custom items, always wins over the built one.
        if (!TextUtils.isEmpty(label)) {
            return label;
        }

        // When the default locale has no country, the codes never match and the state-first form
        // is not used.
        String userCountry = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(userCountry) && !TextUtils.isEmpty(countryCode) && TextUtils.equals(userCountry, countryCode)) {
            // Passes stateCode, not the full state name, as the state part.
            return getLabel(city, stateCode, country, true, viewMeasureVisible);
        } else {
            return getLabel(city, stateCode, country, false, viewMeasureVisible);
        }
    }

    public int getLocationItemState() {
        return locationItemState;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLocationItemState(@LocationItemState int locationItemState) {
        this.locationItemState = locationItemState;
    }

    @IntDef({TYPE_REGULAR_LOCATION_ITEM, TYPE_CURRENT_LOCATION_ITEM, TYPE_ALL_LOCATION_ITEM, TYPE_SELECTED_LOCATION_ITEM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationItemType {
    }
}
