/*
 * Builds the relative path mytickets/guestorderdetails/ from a shared base segment.
 */
@file:JvmName("GuestOrderFindServiceKt")

package com.zalnevan.orders.guest.data

private const val API_MY_TICKETS_BASE = "mytickets/"
private const val API_GUEST_ORDER_LOOKUP = "${API_MY_TICKETS_BASE}guestorderdetails/"
