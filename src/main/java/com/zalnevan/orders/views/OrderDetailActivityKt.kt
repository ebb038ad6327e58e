/*
 * Intent extra keys shared by OrderDetailActivity's newIntent overloads; the JvmName keeps
 * OrderDetailActivityKt as the class name Java callers use.
 */
@file:JvmName("OrderDetailActivityKt")

package com.zalnevan.orders.views

internal const val ARG_IS_CURRENT_ORDER_PARAM = "IS_CURRENT_ORDER_PARAM"
internal const val ARG_IS_GUEST_ORDER_PARAM = "IS_GUEST_ORDER_PARAM"
internal const val ARG_GUEST_ACCESS_CODE = "GUEST_ACCESS_CODE"
internal const val ARG_ORDER_PARAM = "ORDER_PARAM"
internal const val ARG_SALE_ID = "ORDER_SALE_ID"
internal const val ARG_ORDER_ID_PARAM = "ORDER_ID_PARAM"
