/*
 * Holds the address list screen's state in a Compose observable state and starts loading contacts
 * as soon as it is created. getContacts runs in viewModelScope: it marks loading, calls the use
 * case with the current user's guid, then stores either the returned contacts or an error flag.
 * One-shot events go through a buffered channel exposed as a flow, so each event reaches only one
 * collector.
 */
package com.zalnevan.myaddresses.view.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnevan.accountentry.profile.User
import com.zalnevan.myaddressesusecase.GetAllContacts
import com.zalnevan.myaddressesusecase.GetAllContactsResult
import com.zalnevan.myaddressesusecase.model.Contact

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AddressListViewModel constructor(
    private val getAllContacts: GetAllContacts,
) : ViewModel() {

    //region view state
    data class ViewState(
        val isLoading: Boolean = false,
        val isErrorApi: Boolean = false,
        val contacts: List<Contact> = listOf()
    )

    private val viewStateHolder = mutableStateOf(ViewState())

    val viewState: ViewState get() = viewStateHolder.value

    private fun setViewState(state: ViewState) {
        viewStateHolder.value = state
    }

    /**
     * Each default reads the current state, so a call replaces only the fields it names. For
     * example, updateState(isLoading = true) keeps contacts and isErrorApi as they were.
     */
    private fun updateState(
        isLoading: Boolean = viewState.isLoading,
        isErrorApi: Boolean = viewState.isErrorApi,
        contacts: List<Contact> = viewState.contacts
    ) {
        ViewState(isLoading, isErrorApi, contacts).apply { setViewState(this) }
    }
    //endregion

    //region view events
    interface ViewEvent {
        object NavigateBack : ViewEvent
    }
    //endregion

    //region one shot events
    interface OneShotEvent {
        object OnBackPressed : OneShotEvent
    }

    private val _oneShotEvents = Channel<OneShotEvent>(Channel.BUFFERED)

    val oneShotEvents: Flow<OneShotEvent> = _oneShotEvents.receiveAsFlow()

    /**
     * The send runs in its own coroutine, so callers never suspend. It waits only once the
     * channel's buffer is full.
     */
    private fun emit(event: OneShotEvent) {
        viewModelScope.launch {
            _oneShotEvents.send(event)
        }
    }
    //endregion

    init {
        getContacts()
    }

    fun getContacts() {
        viewModelScope.launch {
            updateState(isLoading = true)
            updateState(isErrorApi = false)
            // A null userGuid is passed to the use case as an empty string.
            val result = getAllContacts(User.getInstance().userGuid ?: "")
            // Loading is cleared before the result is checked, so both outcomes end with isLoading
            // false. On failure, previously loaded contacts stay in the state.
            updateState(isLoading = false)
            when (result) {
                is GetAllContactsResult.Success -> updateState(contacts = result.contacts)
                else -> updateState(isErrorApi = true)
            }
        }
    }

}
