/*
 * Holds the split screen's seat count and chosen split option in Compose state, and forwards the
 * done click as a one-shot event. Call setup first to seed both fields. After that, on() sends
 * option changes to updateState and turns DoneClick into SendResult on a buffered channel.
 */
package com.zalnevan.sell.split

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnevan.sell.models.SplitOption
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal class SellSplitViewModel : ViewModel() {
    private val viewStateHolder = mutableStateOf(ViewState())
    private val _oneShotEvents = Channel<OneShotEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to a single collector, and events sent before anyone collects
     * wait in the buffer.
     */
    val oneShotEvents: Flow<OneShotEvent> = _oneShotEvents.receiveAsFlow()

    val viewState: ViewState
        get() = viewStateHolder.value

    private fun emit(event: OneShotEvent) {
        // Launching the send keeps emit non-suspending, so the event handlers can call it
        // directly.
        viewModelScope.launch {
            _oneShotEvents.send(event)
        }
    }

    private fun onDoneButton() {
        emit(OneShotEvent.SendResult)
    }

    private fun setViewState(viewState: ViewState) {
        viewStateHolder.value = viewState
    }

    /**
     * The defaults read the current state, so an omitted argument keeps its value. For example,
     * SplitOptionChange replaces only splitOption and keeps seatsNumber.
     */
    private fun updateState(
        seatsNumber: Int = viewState.seatsNumber,
        splitOption: SplitOption? = viewState.splitOption
    ) {
        setViewState(
            ViewState(
                seatsNumber = seatsNumber,
                splitOption = splitOption
            )
        )
    }

    data class ViewState(
        val seatsNumber: Int = 0,
        val splitOption: SplitOption? = null,
    )

    sealed interface OneShotEvent {
        object SendResult : OneShotEvent
    }

    sealed interface ViewEvent {
        data class SplitOptionChange(val value: SplitOption) : ViewEvent
        object DoneClick : ViewEvent
    }

    fun on(event: ViewEvent) {
        when (event) {
            is ViewEvent.SplitOptionChange -> updateState(splitOption = event.value)
            is ViewEvent.DoneClick -> onDoneButton()
        }
    }

    fun setup(seatsNumber: Int, splitOption: SplitOption?) {
        updateState(seatsNumber = seatsNumber, splitOption =  splitOption)
    }
}
