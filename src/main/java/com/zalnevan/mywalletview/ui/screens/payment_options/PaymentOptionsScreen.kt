/*
 * Renders the payment options screen: a back-button app bar and a loading overlay around a title,
 * a buyer/seller selector, and then an error-retry view, an instrument list or an empty state.
 * User actions reach the view model as ViewEvent values through a single `on` callback that is
 * passed down to child composables. Navigation is driven separately, by collecting the view
 * model's oneShotEvents inside a LaunchedEffect. While loading, the list is fed thirteen mock
 * entries, so it has rows to lay out before real data arrives.
 */
package com.zalnevan.mywalletview.ui.screens.payment_options

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.zalnevan.mywalletview.R
import com.zalnevan.mywalletview.ui.common.ErrorRetryView
import com.zalnevan.mywalletview.ui.common.MainAppBar
import com.zalnevan.mywalletview.ui.navigation.NavItem
import com.zalnevan.mywalletview.viewmodel.PaymentOptionType
import com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel
import com.zalnevan.payments.usecase.entities.PaymentInstrument
import com.zalnevan.uikit.compose.AddItemOption
import com.zalnevan.uikit.compose.LoadingLayout
import com.zalnevan.uikit.compose.TitleSubtitle

/**
 * Passes the Scaffold's inner padding to LoadingLayout, so the content and loading state sit below
 * the top bar; the bottom bar is left empty.
 */
@Composable
private fun ContentLayout(
    isLoading: Boolean,
    onNavigationBackClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    Scaffold(
        topBar = {
            MainAppBar(onBackClick = { onNavigationBackClick() })
        },
        bottomBar = {}
    ){ padding ->

        LoadingLayout(
            modifier = Modifier.fillMaxSize().padding(padding),
            isLoading = isLoading) {
            content()
        }

    }
}

@Composable
fun PaymentOptionsScreen(viewModel: PaymentOptionsViewModel, navController: NavHostController) {
    val viewState = viewModel.viewState
    // A method reference lets child composables take a plain function and never hold the view
    // model itself.
    val on: (PaymentOptionsViewModel.ViewEvent) -> Unit = viewModel::on

    ContentLayout(
        isLoading = viewState.isLoading,
        onNavigationBackClick = { navController.navigateUp() }) {
        Column(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.padding_large),
                end = dimensionResource(R.dimen.padding_large)
            ),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            TitleSubtitle(
                title = stringResource(R.string.my_wallet_payment_options_title),
                subtitle = stringResource(R.string.my_wallet_payment_options_subtitle)
            )

            val paymentOptionType = viewState.paymentOptionType
            // Each of the two option types maps to its own click event; the view model decides
            // what the selection changes.
            PaymentOptionSelector(selection = paymentOptionType) {
                when(it){
                    PaymentOptionType.FOR_BUYERS -> on(PaymentOptionsViewModel.ViewEvent.ForBuyersOptionClick)
                    PaymentOptionType.FOR_SELLERS -> on(PaymentOptionsViewModel.ViewEvent.ForSellersOptionClick)
                }
            }


            // payment instruments screen state
            PaymentInstrumentsContent(
                viewState =  viewState,
                on
            )

            Spacer(modifier = Modifier.height(20.dp))
        }
    }


    // Keyed on the flow instance, so collection restarts only if the view model exposes a
    // different flow, and it stops when this composable leaves composition.
    LaunchedEffect(viewModel.oneShotEvents) {
        viewModel.oneShotEvents.collect {
            when (it) {
                is PaymentOptionsViewModel.OneShotEvent.OnBackPressed -> {
                    navController.navigateUp()
                }

                is PaymentOptionsViewModel.OneShotEvent.OnPaymentInstrumentClick -> {
                    val paymentInstrument = it.paymentInstrument
                }

                is PaymentOptionsViewModel.OneShotEvent.OpenModalBottomSheet -> {}

                is PaymentOptionsViewModel.OneShotEvent.OnAddPaymentOptionPressed -> {
                    // The route carries the enum ordinal rather than the name, so reordering
                    // PaymentOptionType constants changes the number the add-option screen
                    // receives.
                    navController.navigate(
                        NavItem.AddPaymentOption.createNavRoute(it.paymentOptionType.ordinal)
                    )
                }
            }
        }
    }
}


@Composable
fun PaymentInstrumentsContent(
    viewState: PaymentOptionsViewModel.ViewState,
    on: (PaymentOptionsViewModel.ViewEvent) -> Unit
) {
    // Error wins over everything else, including loading. Only buyerPaymentInstruments decides
    // between list and empty state, whichever option type is selected.
    if (viewState.isErrorApi) {
        ErrorRetryView(onClick = {
            on(PaymentOptionsViewModel.ViewEvent.RetryClick)
        })
    } else if (viewState.buyerPaymentInstruments.isNullOrEmpty().not() || viewState.isLoading) {
        // Show payment option list screen

        AddPaymentOptionView(on)

        // Reached when buyer instruments exist or a load is in progress; while loading,
        // getPaymentInstruments supplies mock rows instead of real data.
        PaymentOptionsList(
            paymentInstruments = getPaymentInstruments(viewState),
            isLoading = viewState.isLoading,
            onItemClick = {
                on.invoke(PaymentOptionsViewModel.ViewEvent.OnPaymentInstrumentClick(it))
            }
        )

    } else {
        // Show empty payment options content
        AddPaymentOptionView(on)

        // Shown only when there is no error, no load in progress, and the buyer list is null or
        // empty.
        EmptyPaymentOptions()
    }
}


@Composable
fun AddPaymentOptionView(on: (PaymentOptionsViewModel.ViewEvent) -> Unit) {
    val label = stringResource(R.string.payment_options_add_button)
    AddItemOption(text = label, onClick = {
        on.invoke(PaymentOptionsViewModel.ViewEvent.AddPaymentOptionClick)
    })
}

// MOCK data
fun getPaymentInstruments(viewState: PaymentOptionsViewModel.ViewState): List<PaymentInstrument> {
    // With isLoading true, the result has 13 entries, all the same mock object, whose
    // defaultPaymentInd is set to false on every pass. With isLoading false, the view state's
    // buyer list is returned unchanged.
    return if (viewState.isLoading) {
        (1..13).map {
            CardPaymentOption.paymentOptionMock.apply { defaultPaymentInd = false }
        }.toList()
    } else {
        viewState.buyerPaymentInstruments
    }
}
