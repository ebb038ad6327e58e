/*
 * Drives the ticket transfer form. setUp checks the order and publishes either a general-admission
 * count or seated ticket indices grouped by row. Selection flags live on the order's own tickets,
 * and together with transfereeEmail they feed isTransferEnabled through checkIfCanTransfer. Email
 * validation and the transfer run on the IO dispatcher and post their results to LiveData. setUp
 * with a non-null order must run before any member that reads order, because it initializes the
 * lateinit backing field.
 */
package com.zalnevan.orders.tickettransfer

import androidx.lifecycle.MutableLiveData
import com.zalnevan.architecture.data.Resource
import com.zalnevan.architecture.mvvm.SHViewModel
import com.zalnevan.orders.tickettransfer.data.TicketTransferException
import com.zalnevan.orders.tickettransfer.data.TicketTransferRepository
import com.zalnevan.orders.tickettransfer.data.TransferableOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.core.util.PatternsCompat

class TicketTransferViewModel(private val ticketTransferRepository: TicketTransferRepository) : SHViewModel() {

    val isGeneralErrorEnabled = MutableLiveData<Boolean>()
    val gaTransferableCount = MutableLiveData<Int>()
    val seatedTicketIndicesByRow = MutableLiveData<Map<String, List<Int>>>() // K: row, V: ticket indices
    val isTransfereeEmailValid = MutableLiveData<Boolean>()
    val isTransferEnabled = MutableLiveData<Boolean>()
    val transferRes = MutableLiveData<Resource<Unit>>()

    private lateinit var _order: TransferableOrder
    val order: TransferableOrder
        get() = _order

    val pickedSeatIds: List<String>
        get() = order.tickets.filter { it.isSelected }.map { it.seatId }

    val hasPickedTickets: Boolean
        get() = pickedSeatIds.isNotEmpty()

    var transfereeEmail = ""
        set(value) {
            field = value
            checkIfCanTransfer()
        }

    val isTransfereeEmailFormatMatched: Boolean
        get() = PatternsCompat.EMAIL_ADDRESS.matcher(transfereeEmail).matches()

    /**
     * The general error flag is raised instead when the order is null, is not transferable, or has
     * an empty id, event id or event name.
     */
    fun setUp(order: TransferableOrder?, isRestored: Boolean = false) {
        if (order != null) {
            _order = order
            if (_order.id.isNotEmpty() &&
                _order.eventId.isNotEmpty() &&
                _order.eventName.isNotEmpty() &&
                _order.isTransferable) {

                // On a fresh start, general-admission and single-ticket orders get every ticket
                // selected. A restored state keeps the selections it already had.
                if (!isRestored && (_order.isGeneralAdmission || _order.tickets.size == 1)) {
                    _order.tickets.indices.forEach { pickTicketByIndex(it, true) }
                }
                if (_order.isGeneralAdmission) {
                    gaTransferableCount.value = _order.transferableCount
                } else {
                    seatedTicketIndicesByRow.value = _order.ticketIndicesByRow
                }
                checkIfCanTransfer()
                return
            }
        }
        isGeneralErrorEnabled.value = true
    }

    fun pickTicketByCount(count: Int) {
        if (pickedSeatIds.size == count) {
            // picked ticket count did not change
            return
        }
        // Transferable tickets are selected in list order until count is used up; the rest are
        // cleared.
        var countToPick = count
        val tickets = order.tickets
        // Example: three tickets where the second is not transferable, with count 2. Tickets 0 and
        // 2 are selected, ticket 1 is cleared, and countToPick ends at zero.
        for (i in tickets.indices) {
            if (countToPick > 0 && tickets[i].isTransferable) {
                pickTicketByIndex(i, true)
                countToPick--
            } else {
                pickTicketByIndex(i, false)
            }
        }
        // Having fewer transferable tickets than count leaves countToPick above zero, and a
        // negative count leaves it below zero; either case raises the general error.
        if (countToPick != 0) {
            isGeneralErrorEnabled.value = true
        }
        checkIfCanTransfer()
    }

    fun pickTicketByIndex(idx: Int, isPick: Boolean) {
        order.tickets[idx].isSelected = isPick
        checkIfCanTransfer()
    }

    fun checkIfCanTransfer() {
        isTransferEnabled.value = isTransfereeEmailFormatMatched && hasPickedTickets
    }
    
    /**
     * Returns null without calling the repository when the format check fails. Any thrown error is
     * reported as an invalid email.
     */
    fun validateTransfereeEmail(): Job? =
        if (isTransfereeEmailFormatMatched) viewModelScope.launch(Dispatchers.IO) {
            isTransfereeEmailValid.postValue(
                try {
                    ticketTransferRepository.validateTransfereeEmail(transfereeEmail)
                } catch (throwable: Throwable) {
                    false
                })
        } else null

    fun transfer(): Job {
        // This blocks another transfer until the finally block re-enables the button, whether the
        // call succeeds or fails.
        isTransferEnabled.value = false
        return viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue is needed because this coroutine runs off the main thread, where
                // setValue would throw.
                transferRes.postValue(Resource.loading())
                ticketTransferRepository.transfer(order.id, pickedSeatIds, transfereeEmail)
                transferRes.postValue(Resource.success())
            } catch (throwable: Throwable) {
                // A TicketTransferException supplies its own code as the message; any other error
                // gets the general error key.
                val errorMsg = if (throwable is TicketTransferException) {
                    throwable.code
                } else "ticket.transfer.general.error"
                transferRes.postValue(Resource.error(null, errorMsg))
            }
            finally {
                isTransferEnabled.postValue(true)
            }
        }
    }

    companion object {
        const val MIN_TRANSFERABLE_COUNT = 1
    }
}
