package com.zalnevan.explore.adapters

/**
 * Holds the model of a sub item together with its parent category.
 */
class ExploreSubItem<T>(val parentCategory: ExploreAdapterV2.ExploreCategory) {
    /**
     * Stays null until set. The parent category cannot change after construction.
     */
    var model: T? = null
}
