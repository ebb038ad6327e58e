/*
 * Lists the listing sort choices. Each choice ties a sort id to string resources for its full
 * description, short display text and tooltip, plus a sort-direction drawable. getQueryString
 * turns a choice into a comma-separated sort expression, with a variant for the price range flow.
 * getTruncatedDescription and getTitle resolve the description text through a Context.
 */
package com.zalnevan.inventory;

import android.content.Context;

import java.io.Serializable;

public enum ListingSortOption implements Serializable {
    /**
     * Price and row options pass -1 in place of a tooltip resource id.
     */
    SORT_PRICE_ASC("price",
            R.string.listing_sort_price_asc_description,
            R.string.listing_sort_price_asc,
            -1,
            R.drawable.ic_sort_low_high),
    SORT_CLOSEST_SEAT("ratio",
            R.string.listing_sort_closest_seat_description,
            R.string.listing_sort_closest_seat,
            R.string.event_page_sort_closest_seat_message,
            R.drawable.ic_sort_low_high),
    SORT_BEST_VALUE("quality",
            R.string.listing_sort_best_value_description,
            R.string.listing_sort_best_value,
            R.string.event_page_sort_best_value_message,
            R.drawable.ic_sort_high_low),
    SORT_ROW_ASC("row",
            R.string.listing_sort_row_asc_description,
            R.string.listing_sort_row_asc,
            -1,
            R.drawable.ic_sort_low_high);


    private final String mSortId;
    private final int mFullDescriptionTextStringId;
    private final int mSortDirectionImageId;
    private final int mDisplayTextStringId;
    private final int mToolTipStringId;

    private static final String SORT_CLOSEST_SEAT_QUERY_TEXT = "quality desc,price asc";
    private static final String SORT_PRICE_ASC_QUERY_TEXT = "price asc,value asc";
    private static final String SORT_PRICE_ASC_PR_QUERY_TEXT = "price asc,usercohort asc,value asc";
    private static final String SORT_BEST_VALUE_QUERY_TEXT = "value desc";
    private static final String SORT_BEST_VALUE_PR_QUERY_TEXT = "usercohort desc,value desc";
    private static final String SORT_ROW_ASC_QUERY_TEXT = "row asc";

    /**
     * The third argument is stored as the display text and the second as the full description, so
     * each constant declaration must keep that argument order.
     */
    ListingSortOption(String id, int resourceId, int text, int toolTipStringId, int imageId) {
        mSortId = id;
        mFullDescriptionTextStringId = resourceId;
        mToolTipStringId = toolTipStringId;
        mSortDirectionImageId = imageId;
        mDisplayTextStringId = text;
    }

    public int getDisplayTextStringId() {
        return mDisplayTextStringId;
    }

    public int getFullDescriptionTextStringId() {
        return mFullDescriptionTextStringId;
    }

    public int getSortDirectionImageId() {
        return mSortDirectionImageId;
    }

    public int getToolTipStringId() {
        return mToolTipStringId;
    }

    public String getTruncatedDescription(Context context) {
        switch (this) {
            //These are returned in full
            case SORT_CLOSEST_SEAT:
            case SORT_BEST_VALUE:
                return context.getString(mFullDescriptionTextStringId);
            default:
                String sortText = context.getString(mFullDescriptionTextStringId);
                // Keeps only the text before the first space, so a description of "Alpha beta"
                // yields "Alpha". substring needs an index of zero or more, so these descriptions
                // must contain a space.
                int indexOfSpace = sortText.indexOf(" ");
                return sortText.substring(0, indexOfSpace);
        }
    }

    //This method gets the query string for this sort option
    //In the price range flow, the usercohort field is added to the sort
    //Else we return the standard sort text
    public String getQueryString(boolean isPriceRangeFlow) {
        switch (this) {
            case SORT_PRICE_ASC:
                // In the price range flow, usercohort goes between price and value, giving "price
                // asc,usercohort asc,value asc" instead of "price asc,value asc".
                return isPriceRangeFlow ? SORT_PRICE_ASC_PR_QUERY_TEXT : SORT_PRICE_ASC_QUERY_TEXT;
            case SORT_CLOSEST_SEAT:
                // Closest seat sorts by quality descending and then by price, the same in both
                // flows, even though its sort id is "ratio".
                return SORT_CLOSEST_SEAT_QUERY_TEXT;
            case SORT_BEST_VALUE:
                return isPriceRangeFlow ? SORT_BEST_VALUE_PR_QUERY_TEXT : SORT_BEST_VALUE_QUERY_TEXT;
            case SORT_ROW_ASC:
                return SORT_ROW_ASC_QUERY_TEXT;
            // Every constant has its own case, so none of the four reaches this branch.
            default:
                return "";
        }
    }

    public String getTitle(Context context) {
        return context.getString(mFullDescriptionTextStringId);
    }

    public String getmSortId() {
        return mSortId;
    }
}
