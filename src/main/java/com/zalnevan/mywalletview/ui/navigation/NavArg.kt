package com.zalnevan.mywalletview.ui.navigation

import a4.h0_2

/**
 * Each key is both the route placeholder name and the argument name.
 */
enum class NavArg(val key: String, val navType: h0_2) {
    PaymentsHistoryId("id", h0_2.m),
    PaymentOptionTypeId("payment_option_type", h0_2.d)
}
