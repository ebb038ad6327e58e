/*
 * Builds the wallet's NavHost, mapping each NavItem route and its argument list to one screen
 * through the private composable helper. The caller owns both view models and the graph shares
 * them, so a value set on one before or during navigation is what the next screen reads. Route
 * arguments are read from the back stack entry through findArg.
 */
package com.zalnevan.mywalletview.ui.navigation

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zalnevan.mywalletview.ui.screens.add_payment_option.AddPaymentOptionScreen
import com.zalnevan.mywalletview.ui.screens.main.MyWalletScreen
import com.zalnevan.mywalletview.ui.screens.payment_options.PaymentOptionsScreen
import com.zalnevan.mywalletview.ui.screens.payments_history.PaymentsHistoryScreen
import com.zalnevan.mywalletview.viewmodel.AddPaymentOptionViewModel
import com.zalnevan.mywalletview.viewmodel.PaymentOptionType
import com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel

@Composable
fun MyWalletNavigation(
    paymentOptionsViewModel: PaymentOptionsViewModel,
    addPaymentOptionViewModel: AddPaymentOptionViewModel
) {
    // Null when the context is not an Activity; then the main screen's back click does nothing.
    val activity = LocalContext.current as? Activity
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = NavItem.Main.getRoute()) {
        composable(NavItem.Main) {
            MyWalletScreen(
                redirect = { page ->
                    when (page) {
                        // Navigates first, then tells the payment options view model that the
                        // buyers' option was chosen; every other page is ignored.
                        Pages.PAYMENT_OPTIONS -> {
                            navController.navigate(NavItem.PaymentOptions.getRoute())
                            paymentOptionsViewModel.on(PaymentOptionsViewModel.ViewEvent.ForBuyersOptionClick)
                        }
                        else -> {}
                    }
                },
                onBackClick = {
                    activity?.finish()
                }
            )
        }
        composable(NavItem.PaymentOptions) {
            PaymentOptionsScreen(paymentOptionsViewModel, navController)
        }
        composable(NavItem.PaymentsHistory) { navBackStackEntry ->
            val distributionId = navBackStackEntry.findArg<String>(NavArg.PaymentsHistoryId)
            PaymentsHistoryScreen(
                id = distributionId,
                onBackClick = { navController.popBackStack() },
            )
        }
        // The stored Int indexes PaymentOptionType.values(), so it must follow the enum's
        // declaration order, and an out-of-range value throws. The type is set on the shared view
        // model before the screen reads it.
        composable(NavItem.AddPaymentOption) { navBackStackEntry ->
            addPaymentOptionViewModel.setPaymentOptionType(
                PaymentOptionType.values()[navBackStackEntry.findArg<Int>(NavArg.PaymentOptionTypeId)])
            AddPaymentOptionScreen(addPaymentOptionViewModel, navController)
        }
    }
}

private fun NavGraphBuilder.composable(
    navItem: NavItem,
    content: @Composable (NavBackStackEntry) -> Unit,
) = composable(navItem.getRoute(), navItem.args) { content(it) }

/**
 * Looks up the raw argument by its key; a missing or null value makes requireNotNull throw
 * IllegalArgumentException, and a value of another type fails the reified cast.
 */
private inline fun <reified T : Any> NavBackStackEntry.findArg(arg: NavArg): T {
    val value = arguments?.get(arg.key)
    requireNotNull(value)
    return value as T
}
