/*
 * Holds the home screen's state: whether the cookie consent should be shown, a screen-recording
 * session tied to the user's guid when tracking consent is given, and whether the user has orders
 * with pending actions. The tracking flag is read once when the model is built. The pending-orders
 * check runs on construction and again on each call to checkForOrdersWithPendingActions, and each
 * run posts a fresh value to the LiveData.
 */
package com.zalnevan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.zalnevan.accountentry.profile.User
import com.zalnevan.cookiesconsent.domain.GetCookieConsentStatusUseCase
import com.zalnevan.cookiesconsent.domain.ShouldShowCookieConsentUseCase
import com.zalnevan.orders.usecase.HasOrdersWithPendingActionsUseCase
import com.zalnevan.uxcamintegration.UxCamRecordSessionHelper

class HomeTabbedViewModel(
    private val user: User,
    private val hasOrdersWithPendingActionsUseCase: HasOrdersWithPendingActionsUseCase,
    showCookieConsentUseCase: ShouldShowCookieConsentUseCase,
    getCookieConsentStatusUseCase: GetCookieConsentStatusUseCase,
    uxCamRecordSessionHelper: UxCamRecordSessionHelper
) : ViewModel() {

    private val _hasOrdersWithPendingActions = MutableLiveData<Boolean>()
    val hasOrdersWithPendingActions: LiveData<Boolean> = _hasOrdersWithPendingActions

    val shouldShowCookieConsent = showCookieConsentUseCase()
    /**
     * Declared above init because properties and init blocks run in order, and the launched
     * coroutine may read this flag at once.
     */
    private val shouldStartScreenRecording = getCookieConsentStatusUseCase().tracking

    init {
        viewModelScope.launch {
            // Screen recording only starts when the user consented to tracking
            if (shouldStartScreenRecording) {
                uxCamRecordSessionHelper.startSessionIfPossible()
                uxCamRecordSessionHelper.setUserIdentity(user.userGuid)
            }
        }
        // Runs after the recording launch, so the first pending-orders value arrives without any
        // call from the screen.
        checkForOrdersWithPendingActions()
    }

    fun checkForOrdersWithPendingActions() {
        viewModelScope.launch {
            // postValue can be called from any thread; if several values are posted before the
            // main thread handles them, observers only get the last one.
            _hasOrdersWithPendingActions.postValue(hasOrdersWithPendingActionsUseCase())
        }
    }
}
