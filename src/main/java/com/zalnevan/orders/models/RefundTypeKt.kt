/*
 * Turns a nullable string into the RefundType with that value, ignoring case, or null.
 */
@file:JvmName("RefundTypeKt")

package com.zalnevan.orders.models

fun String?.asRefundType(): RefundType? =
    RefundType.values().firstOrNull { this.equals(it.value, ignoreCase = true) }
