/*
 * Holds the seat count shown on the screen and turns UI events into either a state change or a
 * one-off result signal. setup seeds the count, and on() dispatches each event: a seat change
 * replaces the observed state, while a done click sends SendResult through a buffered channel
 * exposed as a flow. The count stays 2 until setup or a change event arrives.
 */
package com.zalnevan.sell.seatsnumber

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SellSeatsNumberFragmentViewModel : ViewModel() {

    companion object {
        private const val DEFAULT_SEATS = 2
    }

    data class ViewState(
        val seatsNumber: Int
    )

    sealed interface ViewEvent {
        data class NumberSeatsChange(val value: Int) : ViewEvent
        object DoneClick : ViewEvent
    }

    sealed interface OneShotEvent {
        object SendResult : OneShotEvent
    }

    /**
     * Compose snapshot state, so composables that read viewState recompose whenever a new
     * ViewState replaces it.
     */
    private val _viewState = mutableStateOf(ViewState(DEFAULT_SEATS))
    val viewState: ViewState
        get() = _viewState.value

    /**
     * Buffered so that a SendResult sent while no collector is active waits rather than being
     * lost; receiveAsFlow delivers each event to only one collector.
     */
    private val _oneShotEvents = Channel<OneShotEvent>(Channel.BUFFERED)
    val oneShotEvents = _oneShotEvents.receiveAsFlow()

    /**
     * No range check is made, so zero or negative counts are stored as given.
     */
    fun setup(seatsNumber: Int) {
        updateState(seatsNumber)
    }

    fun on(event: ViewEvent) {
        when (event) {
            is ViewEvent.NumberSeatsChange -> updateState(event.value)
            ViewEvent.DoneClick -> onDoneButton()
        }
    }

    private fun onDoneButton() {
        emit(OneShotEvent.SendResult)
    }

    private fun emit(event: OneShotEvent) {
        // send can suspend, so it runs in viewModelScope and is cancelled along with the
        // ViewModel.
        viewModelScope.launch { _oneShotEvents.send(event) }
    }

    private fun setViewState(state: ViewState) {
        _viewState.value = state
    }

    /**
     * With no argument the current count is kept, so the call simply republishes the same value.
     */
    private fun updateState(seatsNumber: Int = viewState.seatsNumber) {
        setViewState(ViewState(seatsNumber))
    }
}
