package com.zalnevan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.zalnevan.accountentry.profile.User
// import com.zalnevan.cookiesconsent.domain.GetCookieConsentStatusUseCase // until home-discover builds
// import com.zalnevan.cookiesconsent.domain.ShouldShowCookieConsentUseCase // until home-discover builds
// import com.zalnevan.orders.usecase.HasOrdersWithPendingActionsUseCase // until orders-tickets builds
import com.zalnevan.uxcamintegration.UxCamRecordSessionHelper

class HomeTabbedViewModel(
    private val user: User,
    // private val hasOrdersWithPendingActionsUseCase: HasOrdersWithPendingActionsUseCase, // until orders-tickets builds
    // showCookieConsentUseCase: ShouldShowCookieConsentUseCase, // until home-discover builds
    // getCookieConsentStatusUseCase: GetCookieConsentStatusUseCase, // until home-discover builds
    uxCamRecordSessionHelper: UxCamRecordSessionHelper
) : ViewModel() {

    /**
     * Holds no value until the first check completes, so observers receive nothing before then.
     */
    private val _hasOrdersWithPendingActions = MutableLiveData<Boolean>()
    val hasOrdersWithPendingActions: LiveData<Boolean> = _hasOrdersWithPendingActions

    // val shouldShowCookieConsent = showCookieConsentUseCase() // until home-discover builds
    /**
     * Consent is read once at construction, so a later consent change does not affect this
     * instance.
     */
    // private val shouldStartScreenRecording = getCookieConsentStatusUseCase().tracking // until home-discover builds

    init {
        viewModelScope.launch {
            // Screen recording only starts when the user consented to tracking
            // if (shouldStartScreenRecording) { // until home-discover builds
                // uxCamRecordSessionHelper.startSessionIfPossible() // until home-discover builds
                // Runs only after the session start was attempted, in the same coroutine.
                // uxCamRecordSessionHelper.setUserIdentity(user.userGuid) // until home-discover builds
            // } // until home-discover builds
        }
        checkForOrdersWithPendingActions()
    }

    /**
     * Public so the screen can refresh the flag; each call starts a new coroutine.
     */
    fun checkForOrdersWithPendingActions() {
        viewModelScope.launch {
            // postValue works from any thread; if several results arrive before delivery, only the
            // last reaches observers.
            // _hasOrdersWithPendingActions.postValue(hasOrdersWithPendingActionsUseCase()) // until orders-tickets builds
        }
    }
}
