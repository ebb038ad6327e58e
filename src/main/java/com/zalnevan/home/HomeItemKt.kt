/*
 * Defines fixed home-list positions and maps the three "all" category view types to genre ids.
 */
@file:JvmName("HomeItemKt")

package com.zalnevan.home

import com.zalnevan.explore.models.SHGenre

const val POSITION_PENCIL_BANNER = 1
const val POSITION_JUMBOTRON = 2
const val POSITION_SEM_DISCLAIMER = 3
const val POSITION_TOP_EVENT_LIST = 4
const val POSITION_OPT_IN_NOTIFICATION = 5
const val POSITION_TITLE_HEADER = 6
const val POSITION_TOP_2_EVENTS = 7
const val POSITION_EXPLORE = 8
const val POSITION_EVENT_BEFORE_PROMO = 9
const val POSITION_PROMO = 10
const val POSITION_ALL_SPORTS = 11
const val POSITION_ALL_THEATERS = 12
const val POSITION_ALL_CONCERTS = 13
const val POSITION_OTHER_EVENTS = 14
/**
 * Shares the value 5 with POSITION_OPT_IN_NOTIFICATION.
 */
const val POSITION_ZATCA = 5

/**
 * Any other code, such as HomeItem.EVENT (0), falls back to the sports genre id, the same result
 * as ALL_SPORTS (15).
 */
fun Int.getCategoryId(): Int {
    return when (this) {
        HomeItem.ALL_SPORTS -> SHGenre.Sports.getId().toInt()
        HomeItem.ALL_THEATERS -> SHGenre.Theater.getId().toInt()
        HomeItem.ALL_CONCERTS -> SHGenre.Concert.getId().toInt()
        else -> SHGenre.Sports.getId().toInt()
    }
}
