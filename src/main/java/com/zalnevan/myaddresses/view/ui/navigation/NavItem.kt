/*
 * Describes the navigation destinations and derives each route pattern and argument list from a
 * base route and its NavArgs.
 */
package com.zalnevan.myaddresses.view.ui.navigation

import androidx.navigation.navArgument

sealed class NavItem(
    val baseRoute: String,
    val navArgs: List<NavArg> = emptyList(),
) {

    object AddressList : NavItem("address_list")
    object AddressInfo : NavItem(baseRoute = "address_info", navArgs = listOf(NavArg.IsEditMode)) {
        fun createNavRoute(isEditMode: Boolean) = "$baseRoute/$isEditMode"
    }

    /**
     * For example, AddressInfo gets the pattern "address_info/{edit}", and createNavRoute(true)
     * fills it in as "address_info/true".
     */
    val route = listOf(baseRoute).plus(navArgs.map { "{${it.key}}" }).joinToString("/")

    val args = navArgs.map {
        navArgument(it.key) {
            type = it.navType
        }
    }
}
