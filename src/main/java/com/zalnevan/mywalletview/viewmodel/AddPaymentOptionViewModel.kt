/*
 * Holds the add-payment-option screen's state and turns its clicks into one-off navigation events.
 * The screen reads viewState, which is backed by Compose state, so setPaymentOptionType triggers
 * recomposition. Clicks enter through on(), which posts events to a buffered channel that the
 * screen collects as oneShotEvents.
 */
package com.zalnevan.mywalletview.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnevan.mywalletview.ui.navigation.Pages
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AddPaymentOptionViewModel() : ViewModel() {

    // MARK: - Instance Properties
    private val viewStateHolder = mutableStateOf(
        value = ViewState()
    )

    /**
     * Buffered, so events sent before the screen starts collecting wait in the channel.
     */
    private val _oneShotEvents: Channel<OneShotEvent> = Channel(
        capacity = Channel.BUFFERED
    )

    /**
     * receiveAsFlow hands each event to a single collector, and the event is consumed once
     * received.
     */
    val oneShotEvents: Flow<OneShotEvent> = _oneShotEvents
        .receiveAsFlow()

    // MARK: - Internal
    private fun emit(event: OneShotEvent) {
        // Sending in viewModelScope means a full buffer suspends this coroutine rather than the
        // caller, and pending sends are cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            _oneShotEvents.send(
                element = event
            )
        }
    }

    private fun setViewState(state: ViewState) {
        viewStateHolder.value = state
    }

    /**
     * The parameter defaults to the current value, so callers pass only what changes.
     */
    private fun updateState(
        paymentOptionType: PaymentOptionType = viewState.paymentOptionType,
    ) {
        // A new ViewState is built rather than mutated, so the state holder sees a changed value.
        setViewState(
            state = ViewState(
                paymentOptionType = paymentOptionType,
            )
        )
    }

    // MARK: - Public Properties
    val viewState: ViewState
        get() {
            return viewStateHolder.value
        }

    // MARK: - Public Methods
    fun on(event: ViewEvent) {
        when (event) {
            is ViewEvent.NavigateBack -> {
                emit(event = OneShotEvent.OnBackPressed)
            }
            is ViewEvent.AddCreditCardClick -> {
                emit(event = OneShotEvent.OpenPage(Pages.ADD_CREDIT_CARD))
            }
            is ViewEvent.AddBankAccountClick -> {

            }
            is ViewEvent.AddPaypalClick -> {

            }
        }
    }

    fun setPaymentOptionType(paymentOptionType: PaymentOptionType) {
        updateState(
            paymentOptionType = paymentOptionType
        )
    }

    // MARK: - States
    data class ViewState(
        val paymentOptionType: PaymentOptionType = PaymentOptionType.FOR_BUYERS
    )

    // MARK: Events
    sealed interface ViewEvent {
        object NavigateBack : ViewEvent

        object AddCreditCardClick : ViewEvent

        object AddBankAccountClick : ViewEvent

        object AddPaypalClick : ViewEvent
    }

    sealed interface OneShotEvent {
        object OnBackPressed : OneShotEvent

        class OpenPage(
            val page: Pages
        ) : OneShotEvent
    }

    enum class PaymentItem {
        CREDIT_CARD,
        PAYPAL,
        BANK_ACCOUNT
    }
}
