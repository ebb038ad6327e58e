package com.zalnevan.explore.adapters

/**
 * Holds the model of a see all list item together with the category it belongs to.
 */
class ExploreSeeAllSubItem<T>(val parentCategory: ExploreAdapterV2.ExploreCategory) {
    /**
     * Null until a model is assigned. The category is fixed at construction.
     */
    var model: T? = null
}
