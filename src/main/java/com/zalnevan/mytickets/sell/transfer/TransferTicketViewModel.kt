/*
 * Backs a ticket transfer confirmation screen. It holds a Compose-observed UIState and sends
 * one-shot events through a buffered channel. setup must run first: it stores saleId and builds
 * one empty SeatUrlState per seat. ViewEvents then edit the seat URLs, switch the radio option, or
 * confirm. Confirming builds a query based on the selected option and runs the use case on
 * ioDispatcher. The result either clears loading and emits a success event, or sets a remote
 * error.
 */
package com.zalnevan.mytickets.sell.transfer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnevan.api.domains.sales.SaleDetails
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.util.URLUtils
import com.zalnevan.mytickets.sell.data.ConfirmTransferResult
import com.zalnevan.mytickets.sell.domain.ConfirmTransferQuery
import com.zalnevan.mytickets.sell.domain.ConfirmTransferUseCase
import com.zalnevan.mytickets.sell.domain.SeatTransferMapper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransferTicketViewModel(
    configDataStore: ConfigDataStore,
    private val confirmTransferUseCase: ConfirmTransferUseCase,
    private val mapper: SeatTransferMapper,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {

    /**
     * Assigned only by setup and read in handleConfirmButton, so confirming before setup throws
     * UninitializedPropertyAccessException.
     */
    lateinit var saleId: String

    /**
     * Backed by Compose state, so composables that read it recompose on every reassignment; the
     * instructions URL is read from config once, at construction.
     */
    var uiState: UIState by mutableStateOf(
        UIState(
            ticketTransferInstructionsUrl = configDataStore.getTicketTransferInstructionsUrl(),
            seatsState = emptyList()
        )
    )
        private set

    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills;
     * receiveAsFlow hands each event to only one collector.
     */
    private val _oneShotEvents = Channel<OneShotEvent>(Channel.BUFFERED)
    val oneShotEvents: Flow<OneShotEvent> = _oneShotEvents.receiveAsFlow()

    /**
     * Launches in viewModelScope so non-suspending handlers can send, including from inside
     * another coroutine on success.
     */
    private fun emit(event: OneShotEvent) {
        viewModelScope.launch {
            _oneShotEvents.send(event)
        }
    }

    private fun handleConfirmButton() {
        uiState = uiState.copy(isLoading = true)
        // Only PENDING_TRANSFER needs per-seat URLs; any other option submits just the sale id.
        val query = if (uiState.radioButtonSelected == TransferSelectedRadioOption.PENDING_TRANSFER) {
            val isValidInput = validatePendingUrls()
            // Revalidate input before submit
            if (!isValidInput) {
                uiState = uiState.copy(isLoading = false)
                uiState = uiState.copy(seatsState = uiState.seatsState.map { it.copy(error = urlHasError(it.url)) })
                return
            }
            ConfirmTransferQuery.ConfirmTransferWithPendingURLs(
                saleId, uiState.seatsState.map(mapper::map)
            )
        } else {
            ConfirmTransferQuery.ConfirmTransferNoPendingURL(saleId)
        }
        // withContext moves only the use case call to ioDispatcher; the state updates after it run
        // back in viewModelScope's context.
        viewModelScope.launch {
            when (withContext(ioDispatcher) { confirmTransferUseCase.execute(query) }) {
                is ConfirmTransferResult.Success -> {
                    uiState = uiState.copy(isLoading = false)
                    emit(OneShotEvent.OnConfirmTransferSuccess)
                }

                is ConfirmTransferResult.Failure -> uiState =
                    uiState.copy(isLoading = false, error = SubmitErrorTye.REMOTE_ERROR)
            }
        }
    }

    /**
     * The blank check comes first, so "   " is reported as EMPTY_URL rather than INVALID_URL.
     */
    private fun urlHasError(url: String): URLErrorType? {
        return when {
            url.isBlank() -> URLErrorType.EMPTY_URL
            !URLUtils.isValidUrl(url) -> URLErrorType.INVALID_URL
            else -> null
        }
    }

    private fun validatePendingUrls(): Boolean {
        // all returns true for an empty list, so a sale with no seats passes validation.
        return uiState.seatsState.all { it.error == null && it.url.isNotBlank() }
    }

    fun onViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            ViewEvent.ConfirmButtonClicked -> handleConfirmButton()
            is ViewEvent.RadioButtonClicked -> uiState =
                uiState.copy(radioButtonSelected = viewEvent.option)

            is ViewEvent.UrlChanged.SingleUrlChanged -> {
                val updatedSeats = uiState.seatsState.toMutableList()
                // Single-URL mode writes slot 0 and copies the url to every other seat, so
                // seatsState needs at least one seat or this throws.
                updatedSeats[0] = viewEvent.state.copy(
                    url = viewEvent.state.url,
                    error = urlHasError(viewEvent.state.url)
                )
                // Every other seat keeps its own seatDetails but takes seat 0's url and error. For
                // example, with three seats, typing "x" gives all three url "x" and the same
                // error.
                for (i in 1 until updatedSeats.size) {
                    updatedSeats[i] = updatedSeats[i].copy(
                        url = viewEvent.state.url,
                        error = updatedSeats[0].error
                    )
                }
                uiState = uiState.copy(seatsState = updatedSeats)
            }

            is ViewEvent.UrlChanged.MultiUrlChanged -> {
                val updatedSeats = uiState.seatsState.toMutableList()
                // index must lie inside seatsState or this throws IndexOutOfBoundsException. The
                // whole entry, seatDetails included, is replaced by the event's state.
                updatedSeats[viewEvent.index] = viewEvent.state.copy(
                    url = viewEvent.state.url,
                    error = urlHasError(viewEvent.state.url)
                )
                uiState = uiState.copy(seatsState = updatedSeats)
            }

            ViewEvent.TransferInstructionsClicked -> emit(OneShotEvent.OnOpenTransferInstructions)
            // Clears only the submit error; seat URL errors stay as they are.
            ViewEvent.DismissErrorDialog -> uiState = uiState.copy(error = null)
        }
    }

    /**
     * Replaces any earlier seats, so calling it again discards URLs the user has entered.
     */
    fun setup(sale: SaleDetails, saleId: String) {
        this.saleId = saleId
        uiState =
            uiState.copy(seatsState = sale.seats.map {
                SeatUrlState(
                    seatDetails = SeatDetails(it.seatId, it.section, it.row, it.seat),
                    url = "",
                    error = null
                )
            })
    }

    /**
     * The default radio option is ALREADY_TRANSFERRED, so confirming without changing it sends the
     * no-URL query.
     */
    data class UIState(
        val ticketTransferInstructionsUrl: String?,
        val seatsState: List<SeatUrlState>,
        val radioButtonSelected: TransferSelectedRadioOption = TransferSelectedRadioOption.ALREADY_TRANSFERRED,
        val singleUrlTransfer: Boolean = true,
        val isLoading: Boolean = false,
        val error: SubmitErrorTye? = null,
    )

    sealed interface ViewEvent {
        data object ConfirmButtonClicked : ViewEvent
        data object DismissErrorDialog : ViewEvent
        data object TransferInstructionsClicked : ViewEvent
        data class RadioButtonClicked(val option: TransferSelectedRadioOption) : ViewEvent
        sealed interface UrlChanged : ViewEvent {
            data class SingleUrlChanged(val state: SeatUrlState) : UrlChanged
            data class MultiUrlChanged(val state: SeatUrlState, val index: Int) : UrlChanged
        }
    }

    sealed interface OneShotEvent {
        data object OnOpenTransferInstructions : OneShotEvent
        data object OnConfirmTransferSuccess : OneShotEvent
    }

    data class SeatDetails(
        val seatId: String,
        val section: String?,
        val row: String?,
        val seat: String?,
    ) {
        /**
         * Null parts are dropped before joining with spaces, e.g. section "A", row null, seat "12"
         * gives "A 12".
         */
        fun seatDescription(): String = listOfNotNull(section, row, seat).joinToString(" ")
    }

    data class SeatUrlState(
        val seatDetails: SeatDetails,
        val url: String,
        val error: URLErrorType?,
    )
}
