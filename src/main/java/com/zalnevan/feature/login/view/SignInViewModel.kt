/*
 * Holds the sign-in screen's state and turns user input into login calls and navigation signals.
 * The data-bound username and password setters copy each value into LiveData and recompute whether
 * the login button is enabled. setUp seeds the username and the flow-dependent visibility, and may
 * show the locked-account error or request the biometric prompt. Login runs in viewModelScope
 * through the password or biometric use case. Each result is mapped to a LiveData the view
 * observes, with the loading flag set around the call.
 */
package com.zalnevan.feature.login.view

import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.NetworkDataBridgeWrapper
import com.zalnevan.architecture.data.Event
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.feature.login.usecase.BiometricLogin
import com.zalnevan.feature.login.usecase.BiometricLoginResult
import com.zalnevan.feature.login.usecase.IsBiometricLoginEnabled
import com.zalnevan.feature.login.usecase.PasswordLogin
import com.zalnevan.feature.login.usecase.PasswordLoginResult
import com.zalnevan.feature.login.usecase.isValidEmail
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.feature.login.view.log.SignInLogHelper
import com.zalnevan.loginview.BR
import kotlinx.coroutines.launch

private const val TRACKING_BIOMETRIC_METHOD = "biometric"

class SignInViewModel(
    private val passwordLogin: PasswordLogin,
    private val biometricLogin: BiometricLogin,
    private val isBiometricLoginEnabled: IsBiometricLoginEnabled,
    private val configDataStore: ConfigDataStore,
    private val networkDataBridgeWrapper: NetworkDataBridgeWrapper,
    private val signInLogHelper: SignInLogHelper,
    private val user: User,
) : ObservableViewModel() {
    @get:Bindable
    var username: String = ""
        set(value) {
            // Returning early on an equal value avoids redundant binding notifications and update
            // loops with two-way binding.
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.username)
            // The value is copied into LiveData so observers can react to typing alongside data
            // binding.
            usernameInput.value = value
            checkIfEnableSignInButton()
        }
    val isUsernameInputFocused = MutableLiveData<Boolean>()
    val isUsernameInvalidErrorVisible = MutableLiveData<Boolean>()
    /**
     * Maps null to false, so the error stays off until a focus change or login result sets it.
     */
    val isUsernameErrorEnabled = isUsernameInvalidErrorVisible.map { it == true }
    val usernameInput = MutableLiveData<String>()

    @get:Bindable
    var password: String = ""
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.password)
            passwordInput.value = value
            checkIfEnableSignInButton()
        }
    val isPasswordInputFocused = MutableLiveData<Boolean>()
    val isPasswordErrorEnabled = MutableLiveData<Boolean>()
    val passwordInput = MutableLiveData<String>()
    val isCancelable = MutableLiveData(false)
    val isLoginButtonEnabled = MutableLiveData(false)
    val isGuestOrderEntryVisible = MutableLiveData(false)
    val showBiometricLoginDialog = MutableLiveData<Event<Unit>>()
    val isLoading = MutableLiveData(false)
    val hideSoftKeyboard = MutableLiveData<Unit>()
    val signedIn = MutableLiveData<Unit>()
    val toMfaPage = MutableLiveData<PasswordLoginResult.MfaChallenge>()
    val pageError = MutableLiveData<SignInPageError?>()
    /**
     * The error view is visible whenever any page error is set; resetErrors hides it by setting
     * null.
     */
    val isPageErrorViewVisible = pageError.map { it != null }
    val toForgetPasswordPage = MutableLiveData<String>()
    val toSignUpPage = MutableLiveData<Unit>()
    val toGuestOrderLookupPage = MutableLiveData<Unit>()
    val toContactService = MutableLiveData<String>()
    val isSettingButtonVisible = MutableLiveData(false)
    val toSettingsPage = MutableLiveData<Event<Unit>>()
    private var flowType = FlowType.DEFAULT
    val privacyNoticeUrl: String
        get() = configDataStore.getPrivacyNoticeUrl()
    val userAgreementUrl: String
        get() = configDataStore.getUserAgreementUrl()
    val trimmedUsername: String
        get() = username.trim()



    private fun checkIfEnableSignInButton() {
        // For example, a valid email with an empty password leaves the button disabled.
        isLoginButtonEnabled.value = isUsernameValid() && password.isNotEmpty()
    }

    private fun hideSoftKeyboard() {
        hideSoftKeyboard.value = Unit
    }

    private fun isUsernameValid() = trimmedUsername.isValidEmail()

    private fun onMaxAttemptsExceeded() {
        // The callback routes to the contact-service action, so the error view can offer support
        // without knowing the URL.
        pageError.value = SignInPageError.MaxAttemptsExceeded {
            onContactServiceClicked()
        }
    }

    fun onContactServiceClicked() {
        toContactService.value = configDataStore.getContactUsUrl()
    }

    fun onForgetPasswordClicked() {
        toForgetPasswordPage.value = trimmedUsername
    }

    fun onGuestOrderLookupClicked() {
        toGuestOrderLookupPage.value = Unit
    }

    fun onLoginButtonClicked() {
        hideSoftKeyboard()
        networkDataBridgeWrapper.startTimer("LOGIN_FLOW_LOADING_TIME")
        // Old errors are cleared before the attempt so they don't sit beside the new result.
        resetErrors()
        toSignIn()
        networkDataBridgeWrapper.stopTimerLogData("LOGIN_FLOW_LOADING_TIME")
    }

    fun onPasswordInputFocusChange(hasFocus: Boolean) {
        isPasswordInputFocused.value = hasFocus
    }

    fun onSettingsButtonClicked() {
        toSettingsPage.value = Event(Unit)
    }

    fun onSignUpClicked() {
        toSignUpPage.value = Unit
    }

    fun onUsernameInputFocusChange(hasFocus: Boolean) {
        isUsernameInputFocused.value = hasFocus
        // The invalid-email error appears only when the field loses focus with an invalid value,
        // so it doesn't interrupt typing.
        isUsernameInvalidErrorVisible.value = !hasFocus && !isUsernameValid()
    }

    fun resetErrors() {
        pageError.value = null
        isUsernameInvalidErrorVisible.value = false
    }

    fun setUp(
        username: String,
        isCancelable: Boolean,
        flowType: FlowType,
        isAccountLockedErrorVisible: Boolean,
    ) {
        // Assigning through the setter also notifies binding and recomputes the login button
        // state.
        this.username = username
        this.isCancelable.value = isCancelable
        this.flowType = flowType
        // The settings button shows only in the profile flow when the screen can't be cancelled.
        this.isSettingButtonVisible.value = !isCancelable &&  flowType == FlowType.PROFILE
        this.isGuestOrderEntryVisible.value = flowType == FlowType.MY_TICKETS
        // A locked account takes priority: when its error is shown, the biometric prompt is not
        // requested.
        when {
            isAccountLockedErrorVisible -> onMaxAttemptsExceeded()
            isBiometricLoginEnabled() -> showBiometricLoginDialog.value = Event(Unit)
        }
    }

    private fun toSignIn() {
        viewModelScope.launch {
            // The button is disabled during the request to block repeat submissions, and it is
            // re-enabled after any result.
            isLoginButtonEnabled.value = false
            isLoading.value = true
            val result = passwordLogin(trimmedUsername, password)
            // Invalid password and mismatch share one page error, and server and other failures
            // share the generic one. A result not listed here changes only the loading and button
            // state.
            when {
                result == PasswordLoginResult.Success -> {
                    signedIn.value = Unit
                }
                result is PasswordLoginResult.MfaChallenge -> {
                    toMfaPage.value = result
                }
                result == PasswordLoginResult.Failure.InvalidUsername -> {
                    // An invalid username shows the field error rather than a page error.
                    isUsernameInvalidErrorVisible.value = true
                }
                result == PasswordLoginResult.Failure.InvalidPassword ||
                    result == PasswordLoginResult.Failure.UsernamePasswordMismatched -> {
                    pageError.value = SignInPageError.UsernamePwdMismatched
                }

                result == PasswordLoginResult.Failure.MaxAttemptsExceeded -> {
                    onMaxAttemptsExceeded()
                }
                result == PasswordLoginResult.Failure.Server ||
                    result == PasswordLoginResult.Failure.Other -> {
                    pageError.value = SignInPageError.Other
                }
            }
            isLoading.value = false
            isLoginButtonEnabled.value = true
        }
    }

    fun toBiometricLogin() {
        viewModelScope.launch {
            isLoading.value = true
            val result = biometricLogin()
            // Only success and server or other failures are handled; any other result just clears
            // the loading flag.
            when {
                result == BiometricLoginResult.Success -> {
                    // Success is logged with the biometric method tag and the user's guid before
                    // sign-in is signalled.
                    signInLogHelper.logSignInSuccess(
                        TRACKING_BIOMETRIC_METHOD,
                        user.getUserGuid(),
                    )
                    signedIn.value = Unit
                }
                result == BiometricLoginResult.Failure.Server ||
                    result == BiometricLoginResult.Failure.Other -> {
                    pageError.value = SignInPageError.Other
                }
            }
            isLoading.value = false
        }
    }
}
