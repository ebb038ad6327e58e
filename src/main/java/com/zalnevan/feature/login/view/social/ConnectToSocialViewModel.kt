/*
 * Drives a screen that links a social-login identity to an account, either by signing in with
 * email and password or by signing up with the social credentials. setUp must run first with a
 * non-null SocialUser, because it creates the lateinit mode LiveData that the username and
 * password setters and the click handler read. Two-way-bound username and password flow through
 * their setters into mirror LiveData and recompute whether the connect button is enabled. A click
 * chooses sign-in or sign-up from the current mode and launches the matching use case in
 * viewModelScope, turning each result into page errors, inline errors or navigation events. On
 * success it binds the social credentials, copies names and email into User, then emits signedIn.
 */
package com.zalnevan.feature.login.view.social

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.zalnevan.loginview.BR

import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.data.Event
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.feature.login.usecase.PasswordLogin
import com.zalnevan.feature.login.usecase.PasswordLoginResult
import com.zalnevan.feature.login.usecase.SocialBind
import com.zalnevan.feature.login.usecase.SocialSignUp
import com.zalnevan.feature.login.usecase.SocialSignUpResult
import com.zalnevan.feature.login.usecase.isValidEmail
import com.zalnevan.feature.login.usecase.model.IdentityProvider
import com.zalnevan.feature.login.view.ObservableViewModel
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.feature.login.view.social.model.SocialUser

import kotlinx.coroutines.launch

internal class ConnectToSocialViewModel(
    private val passwordLogin: PasswordLogin,
    private val socialSignUp: SocialSignUp,
    private val socialBind: SocialBind,
    private val user: User,
    internal val configDataStore: ConfigDataStore
) : ObservableViewModel() {

    lateinit var mode: MutableLiveData<ConnectToSocialMode>
    lateinit var isSignUpMode: LiveData<Boolean>
    lateinit var isSignInMode: LiveData<Boolean>
    lateinit var socialUser: SocialUser
    /**
     * Defaults to OTHER until setUp copies the provider from the social credentials; it is passed
     * into the Other and UserAlreadyConnected page errors.
     */
    var identityProvider: IdentityProvider = IdentityProvider.OTHER
    val isCancelable = MutableLiveData(false)
    private var flowType = FlowType.DEFAULT

    @get:Bindable
    var username: String = ""
        set(value) {
            // Returning early on an unchanged value stops two-way binding from re-notifying and
            // re-running the button check for the same text.
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.username)
            usernameInput.value = value
            checkIfEnableConnectButton()
        }

    val isUsernameInputFocused = MutableLiveData<Boolean>()
    val isUsernameInvalidErrorVisible = MutableLiveData<Boolean>()
    /**
     * Turns the nullable LiveData value into a strict Boolean, so an unset value counts as false.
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
            checkIfEnableConnectButton()
        }
    val isPasswordInputFocused = MutableLiveData<Boolean>()
    val isPasswordErrorEnabled = MutableLiveData<Boolean>()
    val passwordInput = MutableLiveData<String>()

    val isConnectButtonEnabled = MutableLiveData(false)
    val isLoading = MutableLiveData(false)
    val hideSoftKeyboard = MutableLiveData<Event<Unit>>()
    val signedIn = MutableLiveData<Event<Unit>>()
    val toMfaPage = MutableLiveData<Event<PasswordLoginResult.MfaChallenge>>()
    val pageError = MutableLiveData<ConnectToSocialPageError?>()
    /**
     * The error view is shown exactly while pageError is non-null, and resetErrors hides it by
     * writing null.
     */
    val isPageErrorViewVisible = pageError.map { it != null }
    val toForgetPasswordPage = MutableLiveData<Event<String>>()
    val toContactService = MutableLiveData<Event<String?>>()

    private fun checkIfEnableConnectButton() {
        // Sign-in needs a valid trimmed email and a non-empty password, while sign-up needs only
        // the email; for example a valid email with password "" enables the button in SignUp mode
        // but not in SignIn mode.
        isConnectButtonEnabled.value = if (mode.value is ConnectToSocialMode.SignIn) {
            isUsernameValid() && password.isNotEmpty()
        } else {
            isUsernameValid()
        }
    }

    internal val trimmedUsername: String get() = username.trim()

    private fun hideSoftKeyboard() {
        hideSoftKeyboard.value = Event(Unit)
    }

    private fun isUsernameValid(): Boolean {
        return trimmedUsername.isValidEmail()
    }

    /**
     * The credentials are bound and the profile saved before signedIn fires, so observers see the
     * event only after both steps have run.
     */
    private suspend fun onSignedIn() {
        socialBind(socialUser.socialCredentials)
        saveUserInfo(socialUser.socialCredentials.provider)
        signedIn.value = Event(Unit)
    }

    private fun resetErrors() {
        pageError.value = null
        isUsernameInvalidErrorVisible.value = false
    }

    /**
     * Only Facebook and Google data are stored; any other provider or null does nothing, and the
     * email is written only when it passes isValidEmail.
     */
    private fun saveUserInfo(identityProvider: IdentityProvider?) {
        when (identityProvider) {
            IdentityProvider.FACEBOOK -> {
                user.facebookFirstName = socialUser.firstName
                user.facebookLastName = socialUser.lastName
                if (socialUser.mail.isValidEmail()) user.userFacebookEmail = socialUser.mail
            }
            IdentityProvider.GOOGLE -> {
                user.googleFirstName = socialUser.firstName
                user.googleLastName = socialUser.lastName
                if (socialUser.mail.isValidEmail()) user.userGoogleEmail = socialUser.mail
            }
            else -> {}
        }
    }

    private fun toSignIn() {
        viewModelScope.launch {
            isConnectButtonEnabled.value = false
            isLoading.value = true
            val result = passwordLogin(trimmedUsername, password)
            // Both InvalidPassword and UsernamePasswordMismatched show the same mismatch error.
            when (result) {
                PasswordLoginResult.Success -> onSignedIn()
                is PasswordLoginResult.MfaChallenge -> toMfaPage.value =
                    Event(result)
                PasswordLoginResult.Failure.InvalidPassword, PasswordLoginResult.Failure.UsernamePasswordMismatched ->
                    pageError.value = ConnectToSocialPageError.UsernamePwdMismatched
                // The error carries a callback that, when invoked, emits the contact-us URL from
                // configuration as a one-off event.
                PasswordLoginResult.Failure.MaxAttemptsExceeded -> pageError.value =
                    ConnectToSocialPageError.MaxAttemptsExceeded {
                        toContactService.value =
                            Event(configDataStore.getContactUsUrl())
                    }
                PasswordLoginResult.Failure.InvalidUsername,
                PasswordLoginResult.Failure.Server,
                PasswordLoginResult.Failure.Other -> pageError.value =
                    ConnectToSocialPageError.Other(identityProvider)
                else -> {}
            }
            isLoading.value = false
            isConnectButtonEnabled.value = false
        }
    }

    private fun toSocialSignUp() {
        viewModelScope.launch {
            isConnectButtonEnabled.value = false
            isLoading.value = true
            val result =
                socialSignUp(
                    socialUser.socialCredentials, trimmedUsername,
                    socialUser.firstName, socialUser.lastName, configDataStore.getSiteId()
                )
            when (result) {
                SocialSignUpResult.Success -> onSignedIn()
                // The error's callback switches the screen to sign-in for the same trimmed
                // username, letting the user enter the password of the existing account.
                SocialSignUpResult.Failure.AccountExisted -> {
                    pageError.value = ConnectToSocialPageError.AccountExisted {
                        mode.value =
                            ConnectToSocialMode.SignIn(
                                socialUser.socialCredentials.provider,
                                trimmedUsername
                            )
                    }
                }
                SocialSignUpResult.Failure.UserAlreadyConnected -> pageError.value =
                    ConnectToSocialPageError.UserAlreadyConnected(identityProvider, trimmedUsername)
                // An invalid username is reported as the inline field error, not as a page error.
                SocialSignUpResult.Failure.InvalidUsername -> isUsernameInvalidErrorVisible.value =
                    true
                SocialSignUpResult.Failure.Other -> pageError.value =
                    ConnectToSocialPageError.Other(identityProvider)
                else -> {}
            }
            isLoading.value = false
            isConnectButtonEnabled.value = false
        }
    }

    fun onConnectButtonClicked() {
        hideSoftKeyboard()
        // Clearing earlier page and inline errors before the request means only the outcome of
        // this attempt is shown.
        resetErrors()
        if (mode.value is ConnectToSocialMode.SignIn) {
            toSignIn()
        } else {
            toSocialSignUp()
        }
    }

    fun onForgetPasswordClicked() {
        // The forgot-password page receives the trimmed username so it can start from the same
        // email.
        toForgetPasswordPage.value = Event(trimmedUsername)
    }

    fun onPasswordInputFocusChange(hasFocus: Boolean) {
        isPasswordInputFocused.value = hasFocus
    }

    fun onUsernameInputFocusChange(hasFocus: Boolean) {
        isUsernameInputFocused.value = hasFocus
    }

    fun setUp(socialUser: SocialUser?, isCancelable: Boolean, flowType: FlowType) {
        this.isCancelable.value = isCancelable
        this.flowType = flowType
        if (socialUser != null) {
            this.identityProvider = socialUser.socialCredentials.provider
            // mode is created before username is set, because the username setter calls
            // checkIfEnableConnectButton, which reads mode.
            mode = MutableLiveData(ConnectToSocialMode.SignUp(identityProvider))
            isSignUpMode = mode.map { it is ConnectToSocialMode.SignUp }
            isSignInMode = mode.map { it is ConnectToSocialMode.SignIn }
            this.socialUser = socialUser
            this.username = this.socialUser.mail
            // A social mail that passes isValidEmail starts the screen in sign-in for that
            // address; any other mail starts in sign-up, where the user must type an email.
            mode.value = if (this.isUsernameValid()) {
                ConnectToSocialMode.SignIn(identityProvider, trimmedUsername)
            } else {
                ConnectToSocialMode.SignUp(identityProvider)
            }
            checkIfEnableConnectButton()
        } else {
            // Without a SocialUser, mode and socialUser stay uninitialized and the page shows a
            // generic error tagged with the current identityProvider.
            pageError.value = ConnectToSocialPageError.Other(identityProvider)
        }
    }
}
