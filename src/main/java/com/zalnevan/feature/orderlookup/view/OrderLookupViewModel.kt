/*
 * Validates an order lookup code and maps the result, together with the signed-in user's GUID, to
 * a LookupOrderResult. Any non-failure validation also raises shouldFinishPage. When the current
 * session cannot continue, it is logged out before login is requested. isLoading is true while
 * this work runs, for the bound layout.
 */
package com.zalnevan.feature.orderlookup.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zalnevan.accountentry.ZalneVanUserManager
import com.zalnevan.accountentry.profile.User
import com.zalnevan.feature.orderlookup.usecase.ValidateOrderLookUpCode
import com.zalnevan.feature.orderlookup.usecase.ValidateOrderLookUpCodeResult

class OrderLookupViewModel(
    private val validateOrderLookUpCode: ValidateOrderLookUpCode,
    private val user: User,
    private val userManager: ZalneVanUserManager,
) : ViewModel() {

    val isLoading = MutableLiveData(false)
    val shouldFinishPage = MutableLiveData(false)

    fun finishPage() {
        shouldFinishPage.value = true
    }

    fun toLookUpOrder(orderLookupCode: String) = liveData {
        isLoading.value = true

        val validationResult = validateOrderLookUpCode(orderLookupCode)

        // Any result other than Failure flags the page to finish before the outcome is emitted; on
        // Failure, the alert's OK button does this instead.
        if (validationResult != ValidateOrderLookUpCodeResult.Failure) {
            finishPage()
        }

        val lookupOrderResult = when (validationResult) {
            is ValidateOrderLookUpCodeResult.SetPasswordRequired -> {
                // For a set-password account, any current session is ended first, whoever is
                // signed in.
                if (user.userGuid.isNullOrBlank().not()) {
                    userManager.logOutCurrentUserSession()
                }
                LookupOrderResult.SetPasswordRequired(validationResult.username)
            }
            is ValidateOrderLookUpCodeResult.SetPasswordNotRequired -> {
                if (user.userGuid.isNullOrBlank().not()) {
                    // Example: signed in as A with a code for B, the session is logged out and B
                    // must log in; with a code for A, no login is needed.
                    if (user.userGuid == validationResult.userGuid) {
                        LookupOrderResult.LoginNotRequired
                    } else {
                        userManager.logOutCurrentUserSession()
                        LookupOrderResult.LoginRequired(validationResult.username)
                    }
                } else {
                    LookupOrderResult.LoginRequired(validationResult.username)
                }
            }
            else -> LookupOrderResult.Failure
        }

        emit(lookupOrderResult)
        isLoading.value = false
    }
}
