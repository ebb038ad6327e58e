/*
 * Turns a nullable string into the EventStatus with that value, ignoring case, or null.
 */
@file:JvmName("EventStatusKt")

package com.zalnevan.orders.models

fun String?.asEventStatus(): EventStatus? =
    EventStatus.values().firstOrNull { this.equals(it.value, ignoreCase = true) }
