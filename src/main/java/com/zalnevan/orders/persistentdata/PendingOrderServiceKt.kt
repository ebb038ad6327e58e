/*
 * Names the shared preferences key that holds the pending order map.
 */
@file:JvmName("PendingOrderServiceKt")

package com.zalnevan.orders.persistentdata

const val PREF_PENDING_ORDER_RECORDS = "pending_order_records"
