/*
 * String constants used by OrderDetailsViewModel: calendar error codes and the prefix that is
 * joined with an order id to form an event link.
 */
@file:JvmName("OrderDetailsViewModelKt")

package com.zalnevan.orders.details

const val ADD_TO_CALENDARS_CALENDAR_NOT_SETUP = "ADD_TO_CALENDARS_CALENDAR_NOT_SETUP"

const val ADD_TO_CALENDARS_EVENT_ALREADY_ADDED = "ADD_TO_CALENDARS_EVENT_ALREADY_ADDED"

const val ZALNEVAN_ORDER_DEEP_LINK_PREFIX = "zalnevan://?orderId="

const val ORDER_STATUS_PAST = "past"
