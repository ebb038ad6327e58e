/*
 * Builds the screen where the user picks a kind of payment method to add, with the choices set by
 * whether the view model's state is for buyers or sellers. AddPaymentOptionScreen reads the view
 * model's viewState and wraps the content in ContentLayout, a scaffold with a back-arrow app bar.
 * It uses the state's paymentOptionType both to pick the subtitle through getTitle and to pick the
 * list of options. Taps on enabled options go to viewModel.on as ViewEvents. The view model
 * answers through oneShotEvents, which a LaunchedEffect collects to handle navigation.
 */
package com.zalnevan.mywalletview.ui.screens.add_payment_option

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zalnevan.mywalletview.R
import com.zalnevan.mywalletview.ui.common.MainAppBar
import com.zalnevan.mywalletview.viewmodel.AddPaymentOptionViewModel
import com.zalnevan.mywalletview.viewmodel.PaymentOptionType
import com.zalnevan.uikit.compose.LoadingLayout
import com.zalnevan.uikit.compose.ZalneVanInfoBanner
import com.zalnevan.uikit.compose.TitleSubtitle

@Composable
fun AddPaymentOptionScreen(viewModel: AddPaymentOptionViewModel, navController: NavController) {
    val viewState = viewModel.viewState
    ContentLayout(
        onNavigationBackClick = { navController.navigateUp() },
        content = {
            Spacer(Modifier.height(20.dp))
            Column(
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.padding_large),
                        end = dimensionResource(
                            id = R.dimen.padding_large
                        )
                    ),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TitleSubtitle(
                    stringResource(id = R.string.add_payment_option_title),
                    stringResource(id = getTitle(viewState))
                )
                // The subtitle from getTitle and this option list both branch on the same
                // paymentOptionType, so they always describe the same audience.
                when (viewState.paymentOptionType) {
                    PaymentOptionType.FOR_BUYERS -> {
                        PayablePaymentTypeView(viewModel::on)
                    }
                    PaymentOptionType.FOR_SELLERS -> {
                        ReceivablePaymentTypeView(viewModel::on)
                    }
                }
            }
        }
    )

    // The effect is keyed on the flow object, so collection restarts only when a different flow
    // instance arrives, and it is cancelled when the screen leaves composition. OpenPage is
    // ignored here. OnBackPressed navigates up, the same as the app bar's back button.
    LaunchedEffect(viewModel.oneShotEvents) {
        viewModel.oneShotEvents.collect {
           when(it) {
               is AddPaymentOptionViewModel.OneShotEvent.OpenPage -> {}
               is AddPaymentOptionViewModel.OneShotEvent.OnBackPressed -> {
                   navController.navigateUp()
               }
           }
        }
    }
}

@Composable
private fun ContentLayout(
    onNavigationBackClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // The bottom bar is empty. The scaffold's inner padding is applied to the content so it is not
    // drawn under the top bar. The second LoadingLayout argument is fixed at false, so no state on
    // this screen changes it.
    Scaffold(
        topBar = {
            MainAppBar { onNavigationBackClick() }
        },
        bottomBar = {},
        content = {
            LoadingLayout(
                Modifier
                    .fillMaxWidth()
                    .padding(it),
                false
            ) {
                content()
            }
        }
    )
}

/**
 * Buyers see an info banner and two options. Only the credit card option is enabled, and tapping
 * it sends AddCreditCardClick.
 */
@Composable
fun PayablePaymentTypeView(on: (AddPaymentOptionViewModel.ViewEvent) -> Unit) {
    ZalneVanInfoBanner {}
    AddPaymentOptionItem(
        paymentItem = AddPaymentOptionViewModel.PaymentItem.CREDIT_CARD,
        onClick = {
            on(AddPaymentOptionViewModel.ViewEvent.AddCreditCardClick)
        },
        isEnabled = true)
    // Shown to buyers, but not selectable
    AddPaymentOptionItem(
        paymentItem = AddPaymentOptionViewModel.PaymentItem.PAYPAL,
        onClick = {

        },
        isEnabled = false
    )
}

/**
 * Sellers get no banner. Both of their options are enabled, and each sends its own ViewEvent:
 * AddBankAccountClick or AddPaypalClick.
 */
@Composable
fun ReceivablePaymentTypeView(on: (AddPaymentOptionViewModel.ViewEvent) -> Unit) {
    AddPaymentOptionItem(
        paymentItem = AddPaymentOptionViewModel.PaymentItem.BANK_ACCOUNT,
        onClick = {
            on(AddPaymentOptionViewModel.ViewEvent.AddBankAccountClick)
        },
        isEnabled = true
    )
    AddPaymentOptionItem(
        paymentItem = AddPaymentOptionViewModel.PaymentItem.PAYPAL,
        onClick = {
            on(AddPaymentOptionViewModel.ViewEvent.AddPaypalClick)
        },
        isEnabled = true
    )
}

/**
 * Returns a string resource id rather than text, and the caller resolves it with stringResource.
 * Because the when is an expression, every PaymentOptionType must map to an id. For example,
 * FOR_SELLERS maps to the seller subtitle.
 */
private fun getTitle(viewState: AddPaymentOptionViewModel.ViewState): Int {
    return when (viewState.paymentOptionType) {
        PaymentOptionType.FOR_BUYERS -> {
            R.string.add_payment_option_buyer_subtitle
        }
        PaymentOptionType.FOR_SELLERS -> {
            R.string.add_payment_option_seller_subtitle
        }
    }
}
