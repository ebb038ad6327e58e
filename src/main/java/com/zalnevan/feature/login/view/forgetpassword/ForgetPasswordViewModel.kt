/*
 * Drives the forgot-password screen. The bound username gates the send button by email validity. A
 * send click hides the keyboard, clears errors and launches the ForgetPassword request on
 * viewModelScope. The result becomes a page-mode switch, an inline field error or a full-page
 * error. The view observes LiveData for visibility, loading, keyboard hiding and navigation. setUp
 * seeds the username through the same setter that user input uses.
 */
package com.zalnevan.feature.login.view.forgetpassword

import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.feature.login.usecase.ForgetPassword
import com.zalnevan.feature.login.usecase.ForgetPasswordResult
import com.zalnevan.feature.login.usecase.isValidEmail
import com.zalnevan.feature.login.view.ObservableViewModel
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.loginview.BR
import kotlinx.coroutines.launch

class ForgetPasswordViewModel(
    private val forgetPassword: ForgetPassword,
    private val configDataStore: ConfigDataStore
) : ObservableViewModel() {

    // Page
    val pageMode = MutableLiveData<ForgetPasswordPageMode>(ForgetPasswordPageMode.EnterEmail)
    /**
     * EnterEmail is an object, so equality works here; CheckEmail is a plain class without equals,
     * hence the type check below.
     */
    val areEnterEmailViewsVisible = pageMode.map {
        it == ForgetPasswordPageMode.EnterEmail
    }
    val areCheckEmailViewsVisible = pageMode.map {
        it is ForgetPasswordPageMode.CheckEmail
    }

    // Username
    @Bindable
    var username = ""
        set(value) {
            // Skipping unchanged values avoids redundant notifications and button rechecks when
            // two-way binding writes back the same text.
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.username)
                usernameInput.value = value
                checkIfEnableSendButton()
            }
        }
    val isUsernameInputFocused = MutableLiveData<Boolean>()
    val isUsernameInvalidErrorVisible = MutableLiveData<Boolean>()
    /**
     * The source is null until a focus change or request sets it, and null maps to false.
     */
    val isUsernameErrorEnabled = isUsernameInvalidErrorVisible.map { isError ->
        isError == true
    }

    val usernameInput = MutableLiveData<String>()

    // Send button
    val isSendButtonEnabled = MutableLiveData(false)

    // Processing
    val isLoading = MutableLiveData(false)

    // Keyboard
    val hideSoftKeyboard = MutableLiveData<Unit>()

    // Error page
    val pageError = MutableLiveData<ForgetPasswordPageError?>()
    val isPageErrorViewVisible = pageError.map {
        it != null
    }

    // Navigation
    val toSignIn = MutableLiveData<String>()
    val toCS = MutableLiveData<String>()

    private var flowType = FlowType.DEFAULT

    private fun checkIfEnableSendButton() {
        this.isSendButtonEnabled.value = isUsernameValid()
    }

    private val trimmedUsername
        get() = username.trim()

    private fun hideSoftKeyboard() {
        hideSoftKeyboard.value = Unit
    }

    /**
     * Validation uses the trimmed text, so surrounding spaces neither disable the button nor reach
     * the request.
     */
    private fun isUsernameValid() = trimmedUsername.isValidEmail()

    /**
     * The button is turned off for the whole request and afterwards re-enabled only if the current
     * username still validates.
     */
    private fun requestToSendEmail() {
        viewModelScope.launch {
            // Show loading while the request runs
            isLoading.value = true
            // Disable the button while loading
            isSendButtonEnabled.value = false

            // UserNotFound is handled like Success, so the check-email page appears in both cases.
            when (forgetPassword(trimmedUsername)) {
                ForgetPasswordResult.Success, ForgetPasswordResult.Failure.UserNotFound ->
                    pageMode.value = ForgetPasswordPageMode.CheckEmail(trimmedUsername)
                ForgetPasswordResult.Failure.InvalidUsername ->
                    isUsernameInvalidErrorVisible.value = true
                ForgetPasswordResult.Failure.Server ->
                    pageError.value = ForgetPasswordPageError.Server
                ForgetPasswordResult.Failure.Other ->
                    pageError.value = ForgetPasswordPageError.Other
            }

            // Enable button after request is done if the email is valid
            checkIfEnableSendButton()
            // Hide the loading spinner
            isLoading.value = false
        }
    }

    private fun resetErrors() {
        // Called before each request so messages from the previous attempt don't stay on screen.
        pageError.value = null
        isUsernameInvalidErrorVisible.value = false
    }

    fun setUp(
        username: String,
        flowType: FlowType
    ) {
        // Goes through the setter, so the binding, usernameInput and the send button state update
        // too, unless the value is unchanged.
        this.username = username
        this.flowType = flowType
    }

    // region ForgetPasswordPageMode.EnterEmail
    fun onUsernameInputFocusChange(hasFocus: Boolean) {
        isUsernameInputFocused.value = hasFocus
        // The error shows only once focus leaves with text that isValidEmail rejects; regaining
        // focus hides it again.
        isUsernameInvalidErrorVisible.value = !hasFocus && !isUsernameValid()
    }

    fun onSendButtonClicked() {
        // Hide the keyboard after pressing the button
        hideSoftKeyboard()
        // Remove error messages if any
        resetErrors()
        requestToSendEmail()
    }
    // endregion

    // region ForgetPasswordPageMode.CheckEmail
    fun onReturnToSignInButtonClicked() {
        // Passes the trimmed username so sign-in can prefill it.
        toSignIn.value = trimmedUsername
    }

    fun onTryAnotherEmailButtonClicked() {
        // The username is kept, so the field still shows the last address entered.
        pageMode.value = ForgetPasswordPageMode.EnterEmail
    }

    fun onContactSupportButtonClicked() {
        toCS.value = configDataStore.getContactUsUrl()
    }
    // endregion
}
