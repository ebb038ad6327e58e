package com.zalnevan.explore.views;

/**
 * Told when the "See all" link of an explore category is tapped.
 */
public interface OnSeeAllClickListener {
    void onSeeAllClick(int categoryId, String subtitle, int selectedSubCategoryId);
}
