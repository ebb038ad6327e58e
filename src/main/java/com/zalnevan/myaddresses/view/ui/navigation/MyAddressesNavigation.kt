/*
 * Sets up a Compose navigation host whose start destination, and the only one registered, is the
 * address list screen. That screen gets the shared view model and the nav controller, and going
 * back from it finishes the hosting activity. Private helpers turn a NavItem's route and argument
 * definitions into a graph entry, and read a typed argument from a back stack entry.
 */
package com.zalnevan.myaddresses.view.ui.navigation

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zalnevan.myaddresses.view.ui.screens.addresslist.AddressListScreen
import com.zalnevan.myaddresses.view.viewmodel.AddressListViewModel

@Composable
fun MyAddressesNavigation(
    addressListViewModel: AddressListViewModel,
) {
    // The safe cast yields null when the context is not an Activity, and the back click then does
    // nothing.
    val activity = LocalContext.current as? Activity
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = NavItem.AddressList.route
    ) {

        composable(NavItem.AddressList) {
            AddressListScreen(
                viewModel = addressListViewModel,
                navController = navController,
                onBackClick = { activity?.finish() }
            )
        }
    }
}

/**
 * Registers a destination from the NavItem's route pattern and its argument definitions.
 */
private fun NavGraphBuilder.composable(
    navItem: NavItem,
    content: @Composable (NavBackStackEntry) -> Unit
) {
    composable(
        route = navItem.route,
        arguments = navItem.args,
        content = content
    )
}

/**
 * Reads the value stored under the argument's key as T. A missing bundle or value throws
 * IllegalArgumentException.
 */
private inline fun <reified T : Any> NavBackStackEntry.findArg(arg: NavArg): T {
    return arguments?.get(arg.key) as T?
        ?: throw IllegalArgumentException("Required value was null.".toString())
}
