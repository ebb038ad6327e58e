/*
 * Declares a file-private string for the season card ticket medium.
 */
@file:JvmName("TicketFulfillmentTypeHelperKt")

package com.zalnevan.checkout.utils

private const val TICKET_MEDIUM_SEASON_CARD = "SeasonCard"
