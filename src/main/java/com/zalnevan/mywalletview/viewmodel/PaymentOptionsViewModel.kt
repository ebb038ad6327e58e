/*
 * Keeps the payment options screen's state and loads the user's payment instruments for either the
 * buyer or the seller tab. UI input arrives only through on(), which either starts a load or
 * forwards a one-shot event to a buffered channel. Loads write into a Compose-observed ViewState
 * through updateState, which copies the current snapshot and changes only the fields it is given.
 * Each load cancels the one before it, so only the most recently chosen tab's request keeps
 * running.
 */
package com.zalnevan.mywalletview.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnevan.accountentry.profile.User
import com.zalnevan.mywalletview.viewmodel.PaymentOptionType.FOR_BUYERS
import com.zalnevan.mywalletview.viewmodel.PaymentOptionType.FOR_SELLERS
import com.zalnevan.payments.usecase.GetBuyerPaymentInstruments
import com.zalnevan.payments.usecase.GetBuyerPaymentInstrumentsResult
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrument
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrumentParam
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrumentResult
import com.zalnevan.payments.usecase.entities.PaymentInstrument
import com.zalnevan.payments.usecase.entities.PaymentType
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PaymentOptionsViewModel(
    private val getBuyerPaymentInstruments: GetBuyerPaymentInstruments,
    private val updateBuyerPaymentInstrument: UpdateBuyerPaymentInstrument
) : ViewModel() {
    /**
     * Immutable snapshot of the screen; every change replaces it with a new instance, so Compose
     * observers see a new value.
     */
    data class ViewState(
        val isLoading: Boolean = false,
        val isErrorApi: Boolean = false,
        val paymentOptionType: PaymentOptionType = FOR_BUYERS,
        val buyerPaymentInstruments: List<PaymentInstrument> = emptyList()
    )

    /**
     * Inputs from the screen, all handled in on().
     */
    sealed interface ViewEvent {
        object NavigateBack : ViewEvent

        object RetryClick : ViewEvent

        object AddPaymentOptionClick : ViewEvent

        class OnPaymentInstrumentClick(val paymentInstrument: PaymentInstrument) : ViewEvent

        object ForBuyersOptionClick : ViewEvent

        object ForSellersOptionClick : ViewEvent
    }

    /**
     * Events the screen should act on once, such as navigation, rather than render from state.
     */
    sealed interface OneShotEvent {
        object OnBackPressed : OneShotEvent

        class OnPaymentInstrumentClick(val paymentInstrument: PaymentInstrument) : OneShotEvent

        object OpenModalBottomSheet : OneShotEvent

        class OnAddPaymentOptionPressed(val paymentOptionType: PaymentOptionType) :
            OneShotEvent
    }

    /**
     * Backed by Compose state, so a composable that reads viewState recomposes when it is
     * replaced.
     */
    private val viewStateHolder = mutableStateOf(ViewState())

    /**
     * Only the latest load is kept, so a newer tab choice can cancel an older request.
     */
    private var loadInstrumentsJob: Job? = null

    /**
     * BUFFERED lets emit queue events while no one is collecting; with receiveAsFlow, each event
     * reaches only one collector.
     */
    private val _oneShotEvents = Channel<OneShotEvent>(BUFFERED)

    val oneShotEvents = _oneShotEvents.receiveAsFlow()

    val viewState: ViewState get() = viewStateHolder.value

    /**
     * send is a suspend call, so it runs in a coroutine tied to the ViewModel's lifetime.
     */
    private fun emit(event: OneShotEvent) {
        viewModelScope.launch {
            _oneShotEvents.send(event)
        }
    }

    /**
     * The tab is recorded before loading starts, so the selected tab changes at once. Tapping
     * Sellers while Buyers is loading cancels the Buyers job, and only Sellers results are
     * applied.
     */
    private fun getBuyerPaymentInstruments(paymentOptionType: PaymentOptionType) {
        updateState(paymentOptionType = paymentOptionType)
        loadInstrumentsJob?.cancel()
        loadInstrumentsJob = viewModelScope.launch {
            updateState(isLoading = true)
            updateState(isErrorApi = false)
            // The second argument is true only for the buyer tab.
            val result = getBuyerPaymentInstruments(
                User.getInstance().userGuid ?: "",
                paymentOptionType == FOR_BUYERS
            )
            // Loading is cleared before branching, so both success and failure end with isLoading
            // false.
            updateState(isLoading = false)
            when (result) {
                is GetBuyerPaymentInstrumentsResult.Success -> {
                    // Buyers see credit cards, sellers see receivable PayPal accounts
                    val filteredInstruments =
                        result.paymentInstruments.filter { paymentInstrument ->
                            when (paymentOptionType) {
                                FOR_BUYERS -> paymentInstrument.paymentType == PaymentType.creditcard

                                // For FOR_SELLERS, given a credit card, a RECEIVABLE PayPal
                                // account and a PayPal account in another mode, only the second is
                                // kept. A null paypalDetails gives a null mode and is dropped.
                                FOR_SELLERS -> paymentInstrument.paymentType == PaymentType.paypal && paymentInstrument.paypalDetails?.mode == "RECEIVABLE"
                            }
                        }

                    // isErrorApi is still false here because it was reset when this load started.
                    updateState(buyerPaymentInstruments = filteredInstruments)
                }

                else -> {
                    // Only the error flag is set, so the list from the previous successful load
                    // stays in state.
                    updateState(isErrorApi = true)
                }
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun removeBuyerPaymentInstrument(paymentOption: PaymentInstrument) {
    }

    private fun setBuyerPaymentInstrumentAsDefault(paymentInstrument: PaymentInstrument) {
        paymentInstrument.defaultPaymentInd = true

        viewModelScope.launch {
            updateState(isLoading = true)
            val result = updateBuyerPaymentInstrument(
                paymentInstrument.id,
                UpdateBuyerPaymentInstrumentParam(
                    User.getInstance().userGuid ?: "",
                    paymentInstrument.customerContactId,
                    paymentInstrument.paymentType.toString(),
                    "Y"
                )
            )
            updateState(isLoading = false)
            when (result) {
                is UpdateBuyerPaymentInstrumentResult.Success -> {
                    getBuyerPaymentInstruments(viewState.paymentOptionType)
                }

                else -> {
                    updateState(isErrorApi = true)
                }
            }
        }
    }

    private fun setViewState(viewState: ViewState) {
        viewStateHolder.value = viewState
    }

    /**
     * Defaults read the current snapshot, so a caller passes only the fields it changes.
     * Consecutive calls build on each other because every call reads viewState again.
     */
    private fun updateState(
        isLoading: Boolean = viewState.isLoading,
        isErrorApi: Boolean = viewState.isErrorApi,
        paymentOptionType: PaymentOptionType = viewState.paymentOptionType,
        buyerPaymentInstruments: List<PaymentInstrument> = viewState.buyerPaymentInstruments,
    ) = setViewState(
        ViewState(
            isLoading = isLoading,
            isErrorApi = isErrorApi,
            paymentOptionType = paymentOptionType,
            buyerPaymentInstruments = buyerPaymentInstruments
        )
    )

    /**
     * Retry reloads whatever tab is current, while the tab clicks switch tabs and reload.
     */
    fun on(event: ViewEvent) {
        when (event) {
            is ViewEvent.RetryClick -> getBuyerPaymentInstruments(viewState.paymentOptionType)

            is ViewEvent.ForBuyersOptionClick -> getBuyerPaymentInstruments(FOR_BUYERS)

            is ViewEvent.ForSellersOptionClick -> getBuyerPaymentInstruments(FOR_SELLERS)

            is ViewEvent.AddPaymentOptionClick -> emit(OneShotEvent.OnAddPaymentOptionPressed(viewState.paymentOptionType))

            is ViewEvent.OnPaymentInstrumentClick -> {
                emit(OneShotEvent.OnPaymentInstrumentClick(paymentInstrument = event.paymentInstrument))
            }

            is ViewEvent.NavigateBack -> {
                emit(OneShotEvent.OnBackPressed)
            }
        }
    }
}
