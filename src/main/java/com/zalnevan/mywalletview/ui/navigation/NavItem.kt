/*
 * Models each destination as a base route with typed arguments, giving a placeholder route pattern
 * to register and helpers that build concrete routes.
 */
package com.zalnevan.mywalletview.ui.navigation

import androidx.navigation.navArgument

sealed class NavItem(val baseRoute: String, val navArgs: List<NavArg> = emptyList()) {
    // Base route followed by a "{key}" placeholder for each argument
    private val route = run {
        val argRoutes = navArgs.map { "{${it.key}}" }
        // For PaymentsHistory this yields "payments_history/{id}"; with no arguments only the base
        // route remains.
        listOf(baseRoute, *argRoutes.toTypedArray()).joinToString("/")
    }

    val args = navArgs.map {
        navArgument(it.key) {
            type = it.navType
        }
    }

    fun getRoute(): String = route

    object PaymentOptions : NavItem(baseRoute = "payment_options")

    object AddPaymentOption : NavItem(baseRoute = "add_payment_option", navArgs = listOf(NavArg.PaymentOptionTypeId)) {
        /**
         * Fills the placeholder with a real value, so id 3 gives "add_payment_option/3".
         */
        fun createNavRoute(id: Int) = "$baseRoute/$id"
    }

    object PaymentsHistory : NavItem(baseRoute = "payments_history", navArgs = listOf(NavArg.PaymentsHistoryId)) {
        fun createNavRoute(id: String) = "$baseRoute/$id"
    }

    object Main : NavItem(baseRoute = "main")
}
