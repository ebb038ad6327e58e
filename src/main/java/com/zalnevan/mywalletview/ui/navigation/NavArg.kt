/*
 * Binds each route argument to its placeholder key and its navigation type.
 */
package com.zalnevan.mywalletview.ui.navigation

import androidx.navigation.NavType

enum class NavArg(val key: String, val navType: NavType<*>) {
    PaymentsHistoryId("id", NavType.StringType),
    PaymentOptionTypeId("payment_option_type", NavType.IntType)
}
