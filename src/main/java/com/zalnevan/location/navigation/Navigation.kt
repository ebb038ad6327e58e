/*
 * Builds relative route strings of the form prefix/id for the category, grouping, performer and
 * venue screens.
 */
package com.zalnevan.location.navigation

object Navigation {

    private const val CATEGORY_URI = "category"
    private const val GROUPING_URI = "grouping"
    private const val PERFORMER_URI = "performer"
    private const val VENUE_URI = "venue"

    /**
     * The string template writes a null id as "null", so null gives "category/null".
     */
    fun generateCategoryURI(categoryId: Int?): String = "$CATEGORY_URI/$categoryId"
    fun generateGroupingURI(groupingId: String?): String = "$GROUPING_URI/$groupingId"
    fun generatePerformerURI(performerId: String?): String = "$PERFORMER_URI/$performerId"
    fun generateVenueURI(venueId: String?): String = "$VENUE_URI/$venueId"

}
