/*
 * Keeps the account-details screen state in Compose state and turns view events into requests and
 * navigation. The view passes the name and email to setup, then sends each ViewEvent to
 * onViewEvent. A radio choice is stored. Done runs the request that matches the stored choice. The
 * dialog button clears the result flags and sends GoBack. Every change goes through updateState.
 * Request results arrive on viewModelScope coroutines, and GoBack is sent through a buffered
 * channel that the view reads as oneShotEvents.
 */
package com.zalnevan.general.accountdetails.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnevan.general.accountdetails.domain.DeletePersonalInformation
import com.zalnevan.general.accountdetails.domain.DeletePersonalInformationResp
import com.zalnevan.general.accountdetails.domain.GetPersonalInformation
import com.zalnevan.general.accountdetails.domain.GetPersonalInformationResp

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AccountDetailsViewModel(
     private val getPersonalInformation: GetPersonalInformation,
     private val deletePersonalInformation: DeletePersonalInformation,
) : ViewModel() {

    /**
     * Immutable snapshot of the screen. The shown updates never set showSuccess and showError both
     * to true.
     */
    data class UIState(
        val userName: String? = null,
        val userEmail: String? = null,
        val selectedOption: SelectedRadioOption = SelectedRadioOption.NONE,
        val showSuccess: Boolean = false,
        val showError: Boolean = false
    )

    interface OneShotEvent {
        object GoBack : OneShotEvent
    }

    sealed interface ViewEvent {
        class RadioButtonClicked(val option: SelectedRadioOption) : ViewEvent
        object DialogButtonClicked : ViewEvent
        object DoneButtonClicked : ViewEvent
    }

    fun setup(userName: String?, userEmail: String?) {
        updateState(userName = userName, userEmail = userEmail)
    }


    fun onViewEvent(viewEvent: ViewEvent) {
        when(viewEvent) {
            is ViewEvent.RadioButtonClicked -> updateState(
                selectedOption = viewEvent.option
            )
            is ViewEvent.DialogButtonClicked -> {
                // Both flags are reset before navigation is requested, so the screen shows no old
                // result if it is displayed again.
                updateState(showSuccess = false, showError = false)
                onDialogButtonClicked()
            }
            is ViewEvent.DoneButtonClicked ->
                when(uiState.selectedOption) {
                    SelectedRadioOption.PERSONAL_INFORMATION -> getPersonalInformationReq()
                    SelectedRadioOption.DELETE_ACCOUNT -> deletePersonalInformationReq()
                    else -> { /* other options trigger no request */ }
                }
        }
    }

    val uiState: UIState
        get() = uiStateDelegate.value

    private fun emit(event: OneShotEvent) {
        // send can suspend when the buffer is full, so it runs in a coroutine and the caller is
        // not held up.
        viewModelScope.launch {
            _oneShotEvents.send(event)
        }
    }

    private fun onDialogButtonClicked() {
        emit(OneShotEvent.GoBack )
    }

    private fun deletePersonalInformationReq() {
        viewModelScope.launch {
            // Loading leaves the state as it is. Only Success or Error set the flags.
            when(deletePersonalInformation()) {
                is DeletePersonalInformationResp.Success -> {
                    updateState(showSuccess = true, showError = false)
                }
                is DeletePersonalInformationResp.Error -> {
                    updateState(showSuccess = false, showError = true)
                }
                is DeletePersonalInformationResp.Loading -> Unit
            }
        }
    }

    private fun getPersonalInformationReq() {
        viewModelScope.launch {
            when(getPersonalInformation()) {
                is GetPersonalInformationResp.Success -> {
                    updateState(showSuccess = true, showError = false)
                }
                is GetPersonalInformationResp.Error -> {
                    updateState(showSuccess = false, showError = true)
                }
                is GetPersonalInformationResp.Loading -> Unit
            }
        }
    }

    /**
     * Each default reads the current state, so a call changes only the fields it names. For
     * example, updateState(selectedOption = DELETE_ACCOUNT) keeps the name, email and both flags.
     */
    private fun updateState(
        userName: String? = uiState.userName,
        userEmail: String? = uiState.userEmail,
        selectedOption: SelectedRadioOption = uiState.selectedOption,
        showSuccess: Boolean = uiState.showSuccess,
        showError: Boolean = uiState.showError) {

        setUiState(
            UIState(
                userName = userName,
                userEmail = userEmail,
                selectedOption = selectedOption,
                showSuccess = showSuccess,
                showError = showError
            )
        )
    }

    private fun setUiState(uiState: UIState) {
        uiStateDelegate.value = uiState
    }

    /**
     * With BUFFERED, events wait until a collector starts. receiveAsFlow gives each event to only
     * one collector.
     */
    private val _oneShotEvents = Channel<OneShotEvent>(Channel.BUFFERED)

    val oneShotEvents: Flow<OneShotEvent> = _oneShotEvents.receiveAsFlow()

    /**
     * Compose MutableState, so composables that read uiState recompose whenever a new UIState is
     * assigned.
     */
    private val uiStateDelegate: MutableState<UIState> = mutableStateOf(
        UIState()
    )
}
