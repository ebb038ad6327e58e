/*
 * Drives the set-up-password screen. Data binding writes the password and the confirmation, and
 * each change clears the inline error and re-evaluates the button. A click compares the two
 * fields, then in viewModelScope calls setUpPassword with the one-time code stored by init. On
 * success it immediately logs in with the trimmed username and the same password. Every outcome is
 * reported by setting a LiveData the view observes: loggedIn, mfaChallenge, loginError,
 * inlineError or setUpPasswordGeneralError.
 */
package com.zalnevan.feature.login.view

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.feature.login.usecase.PasswordLogin
import com.zalnevan.feature.login.usecase.PasswordLoginResult
import com.zalnevan.feature.login.usecase.SetUpPassword
import com.zalnevan.feature.login.usecase.SetUpPasswordResult
import com.zalnevan.loginview.BR
import kotlinx.coroutines.launch

public class SetUpPasswordViewModel(
    private val setUpPassword: SetUpPassword,
    private val passwordLogin: PasswordLogin,
    private val configDataStore: ConfigDataStore,
) : ObservableViewModel() {

    public val username: MutableLiveData<String?> = MutableLiveData()

    public var oneTimeSetUpCode: String = ""

    @get:Bindable
    public var password: String = ""
        set(value) {
            // Returning early on an equal value means that rewriting the same text through binding
            // neither re-notifies nor clears a shown inline error via checkPasswords.
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.password)
            checkPasswords()
        }

    @get:Bindable
    public var confirmedPassword: String = ""
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.confirmedPassword)
            checkPasswords()
        }

    public val isSetUpButtonEnabled: MutableLiveData<Boolean> = MutableLiveData(false)

    public val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    public val inlineError: MutableLiveData<InlineError?> = MutableLiveData()

    /**
     * This is true whenever inlineError holds any value, so the reset to null in checkPasswords
     * hides it.
     */
    public val isInlineErrorVisible: LiveData<Boolean> = inlineError.map { it != null }

    public val setUpPasswordGeneralError: MutableLiveData<Unit?> = MutableLiveData()

    public val loggedIn: MutableLiveData<Unit> = MutableLiveData()

    public val mfaChallenge: MutableLiveData<PasswordLoginResult.MfaChallenge> = MutableLiveData()

    public val loginError: MutableLiveData<Unit> = MutableLiveData()

    public val privacyNoticeUrl: String get() = configDataStore.getPrivacyNoticeUrl()

    public val userAgreementUrl: String get() = configDataStore.getUserAgreementUrl()

    /**
     * For example, " ann " gives "ann", and a null username gives "".
     */
    public val trimmedUsername: String get() = username.value?.trim() ?: ""

    public fun init(username: String, oneTimeSetUpCode: String) {
        this.username.value = username
        this.oneTimeSetUpCode = oneTimeSetUpCode

        // A blank username or code raises the general error at once, but both values are still
        // stored and nothing here prevents a later click.
        if (this.username.value.isNullOrBlank() || this.oneTimeSetUpCode.isBlank()) {
            this.setUpPasswordGeneralError.value = Unit
        }
    }

    public fun onSetUpButtonClicked() {
        // The mismatch is caught before any network call, and the next edit clears it again
        // through checkPasswords.
        if (password != confirmedPassword) {
            inlineError.value = InlineError.PASSWORDS_MISMATCHED
            return
        }

        viewModelScope.launch {
            // The button stays disabled and the loader stays shown across the whole coroutine,
            // including the follow-up login in toPasswordLogin, and both are restored after every
            // result branch.
            isSetUpButtonEnabled.value = false
            isLoading.value = true
            when (setUpPassword(oneTimeSetUpCode, password)) {
                SetUpPasswordResult.Success -> toPasswordLogin()
                SetUpPasswordResult.Failure.PasswordUnqualified -> inlineError.value =
                    InlineError.PASSWORD_UNQUALIFIED
                SetUpPasswordResult.Failure.Other -> this@SetUpPasswordViewModel.setUpPasswordGeneralError.value = Unit
            }
            isLoading.value = false
            isSetUpButtonEnabled.value = true
        }
    }

    private suspend fun toPasswordLogin() {
        val username = trimmedUsername
        // Reuses the password that was just set, so the user is signed in without typing it again.
        val response = passwordLogin(username, password)
        when (response) {
            PasswordLoginResult.Success -> loggedIn.value = Unit
            is PasswordLoginResult.MfaChallenge -> mfaChallenge.value = response
            is PasswordLoginResult.Failure -> loginError.value = Unit
        }
    }

    private fun checkPasswords() {
        inlineError.value = null
        // Both fields only need to be non-empty here; for example, "a" and "" gives false, while
        // "a" and "b" gives true, because equality is checked only on click.
        isSetUpButtonEnabled.value = password.isNotEmpty() && confirmedPassword.isNotEmpty()
    }
}
