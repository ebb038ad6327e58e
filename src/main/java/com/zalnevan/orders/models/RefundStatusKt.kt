/*
 * Turns a nullable string into the RefundStatus with that value, ignoring case, or null.
 */
@file:JvmName("RefundStatusKt")

package com.zalnevan.orders.models

fun String?.asRefundStatus(): RefundStatus? =
    RefundStatus.values().firstOrNull { this.equals(it.value, ignoreCase = true) }
