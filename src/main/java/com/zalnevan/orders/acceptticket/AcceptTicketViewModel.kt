/*
 * Loads the tickets of one sale through AcceptTicketRepository on the IO dispatcher and publishes
 * them as a Resource of GroupedTicket list in groupedTicket. setup must run first: it either
 * stores the sale id or raises generalError, and loadTickets refuses to start while that flag is
 * true.
 */
package com.zalnevan.orders.acceptticket

import androidx.lifecycle.MutableLiveData
import com.zalnevan.architecture.data.Resource
import com.zalnevan.architecture.mvvm.SHViewModel
import com.zalnevan.orders.acceptticket.data.AcceptTicketRepository
import com.zalnevan.orders.acceptticket.data.GroupedTicket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AcceptTicketViewModel(
    private val acceptTicketRepository: AcceptTicketRepository
) : SHViewModel() {

    /**
     * Set only by setup and read by loadTickets on a background thread.
     */
    lateinit var saleId: String
    internal val groupedTicket = MutableLiveData<Resource<List<GroupedTicket>>>()
    val generalError = MutableLiveData<Boolean>()

    internal fun getGroupedTickets(): List<GroupedTicket>? {
        return groupedTicket.value?.data
    }

    internal fun loadTickets(): Job? {
        // Returns null without launching when setup flagged an error, so callers can tell that no
        // load started.
        return if (generalError.value == true) null
            else viewModelScope.launch(Dispatchers.IO) {
                try {
                    // postValue is needed because this runs off the main thread; observers see
                    // loading and then success or error, though LiveData may merge values posted
                    // in quick succession.
                    groupedTicket.postValue(Resource.loading())
                    groupedTicket.postValue(
                        Resource.success(acceptTicketRepository.loadTicketsBySaleId(saleId)
                            .map {
                                it.toGroupedTicket()
                            }
                        )
                    )
                } catch (e: Throwable) {
                    // Catching Throwable turns any failure, from the repository or from the
                    // mapping, into an error resource.
                    groupedTicket.postValue(Resource.error(code = ""))
                }
            }
    }

    fun setup(saleId: String? = null) {
        // A non-null but empty id is an error, while null is accepted; setValue here requires
        // setup to be called on the main thread.
        if (saleId != null && saleId.isEmpty()) {
            generalError.value = true
        } else {
            this.saleId = saleId ?: ""
            generalError.value = false
        }
    }
}
