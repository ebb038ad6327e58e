/*
 * Tab indices 0, 1 and 2; Java sees them through HomeTabbedListenerKt.
 */
@file:JvmName("HomeTabbedListenerKt")

package com.zalnevan.checkout.cart.view

internal const val HOME = 0
internal const val EXPLORE = 1
internal const val MY_TICKETS = 2
