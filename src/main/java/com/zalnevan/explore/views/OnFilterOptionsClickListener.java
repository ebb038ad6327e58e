package com.zalnevan.explore.views;

/**
 * Told when the filter caret of an explore category (Sports, Concerts, Theater) is tapped.
 */
public interface OnFilterOptionsClickListener {
    void onFilterOptionsClick(int type, String genreType, String selectedSubCategory);
}
