/*
 * Describes one row of the home list: an untyped payload, a view-type code from the constants
 * below, and a position. All three fields are mutable.
 */
package com.zalnevan.home

data class HomeItem(
        var data: Any?,
        var type: Int,
        var position: Int
) {
    /**
     * View-type codes are distinct values from 0 to 21. The pencil banner has two codes, 7 and 10.
     */
    companion object {
        const val EVENT = 0
        const val SEM_DISCLAIMER = 1
        const val TOP_EVENTS_LIST = 2
        const val EXPLORE = 3
        const val PROMO = 4
        const val JUMBOTRON = 5
        const val TITLE_HEADER = 6
        const val PENCIL_BANNER = 7
        const val OPT_IN_NOTIFICATION = 8
        const val VIEW_TYPE_PERFORMER_LIST = 9
        const val VIEW_TYPE_PENCIL_BANNER = 10
        const val VIEW_TYPE_POPULAR_EVENT_LIST = 11
        const val RECENTLY_VIEWED_LIST = 12
        const val TITLE_HEADER_WITH_ACTION = 13
        const val POPULAR_EVENTS_LIST = 14
        const val ALL_SPORTS = 15
        const val ALL_THEATERS = 16
        const val ALL_CONCERTS = 17
        const val VIEW_ZATCA = 18
        const val RECOMMENDED_EVENTS = 19
        const val PLANS_FOR_FUN_EVENTS = 20
        const val TITLE_PLANS_FOR_FUN_EVENTS = 21
    }
}
