/*
 * Runs the Google sign-in flow for a login screen. A button click clears stored social login data
 * and emits an event asking the view to open the external Google login, and the view passes the
 * outcome back to onExternalGoogleLoginResult. That method builds credentials and a SocialUser
 * from the Google account and tries a social login. When the user is not connected, it falls
 * through to social sign-up, which on success binds the account and then signs in. Each outcome
 * reaches the view as a one-shot Event on a LiveData field, while isLoading and
 * isGoogleLoginButtonEnabled bracket the whole coroutine.
 */
package com.zalnevan.feature.login.view.social

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.zalnevan.accountentry.AccountEntryPreferenceManager
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.NetworkDataBridgeWrapper
import com.zalnevan.architecture.data.Event
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.feature.login.usecase.SocialBind
import com.zalnevan.feature.login.usecase.SocialLogin
import com.zalnevan.feature.login.usecase.SocialSignUp
import com.zalnevan.feature.login.usecase.isValidEmail
import com.zalnevan.feature.login.usecase.model.SocialCredentials
import com.zalnevan.feature.login.view.log.SignInLogHelper
import com.zalnevan.feature.login.view.log.SignUpLogHelper
import com.zalnevan.feature.login.view.social.model.ExternalGoogleLoginResult
import com.zalnevan.feature.login.view.social.model.SocialUser

class GoogleLoginViewModel(
    private val socialLogin: SocialLogin,
    private val socialSignUp: SocialSignUp,
    private val socialBind: SocialBind,
    private val user: User,
    private val configDataStore: ConfigDataStore,
    private val signInLogHelper: SignInLogHelper,
    private val signUpLogHelper: SignUpLogHelper,
    private val networkDataBridgeWrapper: NetworkDataBridgeWrapper,
    private val preferenceManager: PreferenceManager
) : ViewModel() {

    /**
     * The initial visibility is read once from configuration when the ViewModel is built. Later
     * config changes do not update it unless something sets this value.
     */
    val isGoogleLoginButtonVisible = MutableLiveData(configDataStore.isGoogleLoginEnabled())
    /**
     * This is set only in the Success branch of onExternalGoogleLoginResult. toSocialLogin,
     * toSocialSignUp and saveUserInfo all read it, so they must run after that assignment or they
     * throw UninitializedPropertyAccessException.
     */
    lateinit var socialUser: SocialUser
    /**
     * This is the same LiveData instance as the button visibility, so the header is shown exactly
     * when the Google button is.
     */
    val isSocialLoginHeaderVisible: LiveData<Boolean> = isGoogleLoginButtonVisible

    val isGoogleLoginButtonEnabled = MutableLiveData(true)

    // view interactions
    val toExternalLogin = MutableLiveData<Event<Unit>>()
    val externalError = MutableLiveData<Event<Unit>>()
    val signedIn = MutableLiveData<Event<Unit>>()
    val toMfaPage = MutableLiveData<Event<com.zalnevan.feature.login.usecase.SocialLoginResult.MfaChallenge>>()
    val toConnectToGooglePage = MutableLiveData<Event<SocialUser>>()
    val loginError = MutableLiveData<Event<Unit>>()
    // loading state
    val isLoading = MutableLiveData<Boolean>()
    val hideSoftKeyboard = MutableLiveData<Event<Unit>>()
    private fun hideSoftKeyboard() { hideSoftKeyboard.value = Event(Unit) }
    // errors
    val resetErrors = MutableLiveData<Event<Unit>>()
    private fun onExternalGoogleLoginError() { externalError.value = Event(Unit) }
    private fun onLoginError() { loginError.value = Event(Unit) }
    /**
     * User data is saved before the signedIn event is posted and before logging, so observers and
     * the log calls see the Google names already stored on user.
     */
    private fun onSignedIn() {
        saveUserInfo()
        signedIn.value = Event(Unit)
        signInLogHelper.logSignInSuccess("google", user.getUserGuid())
        signInLogHelper.logSignInBrazeEvent(
            configDataStore.getSiteId(),
            configDataStore.getCountryCode(),
            user.getUserFirstName(),
            user.getUserLastName(),
            user.getUserEmail(),
            user.getUserGuid(),
            configDataStore.getLanguage(),
            "google"
        )
    }
    private fun resetErrors() { resetErrors.value = Event(Unit) }
    private fun saveUserInfo() {
        user.googleFirstName = socialUser.firstName
        user.googleLastName = socialUser.lastName
        // First and last names are always overwritten, even with empty strings, but the email is
        // replaced only when it passes isValidEmail. Otherwise the previously stored
        // userGoogleEmail stays.
        if (isValidEmail(socialUser.mail)) {
            user.userGoogleEmail = socialUser.mail
        }
    }
    private suspend fun toSocialLogin(socialCredentials: SocialCredentials) {
        val result = socialLogin(socialCredentials, socialUser.mail)
        // The when covers every listed SocialLoginResult case. Only UserNotConnected continues the
        // flow, passing the same credentials on to sign-up.
        when (result) {
            com.zalnevan.feature.login.usecase.SocialLoginResult.Success -> {
                onSignedIn()
            }
            is com.zalnevan.feature.login.usecase.SocialLoginResult.MfaChallenge -> {
                toMfaPage.value = Event(result)
            }
            com.zalnevan.feature.login.usecase.SocialLoginResult.UserNotConnected -> {
                toSocialSignUp(socialCredentials)
            }
            com.zalnevan.feature.login.usecase.SocialLoginResult.Failure.IllegalArgument -> {
                onExternalGoogleLoginError()
            }
            com.zalnevan.feature.login.usecase.SocialLoginResult.Failure.Other -> {
                onLoginError()
            }
        }
    }
    private suspend fun toSocialSignUp(socialCredentials: SocialCredentials) {
        val result = socialSignUp(
            socialCredentials,
            socialUser.mail,
            socialUser.firstName,
            socialUser.lastName,
            configDataStore.getSiteId()
        )
        // On a successful sign-up, all log events are sent first, then the new account is bound to
        // the same Google credentials, then the shared sign-in path runs.
        when (result) {
            com.zalnevan.feature.login.usecase.SocialSignUpResult.Success -> {
                signUpLogHelper.logSignUpSuccess(true, "google", user.getUserGuid(),
                    socialUser.mail, socialUser.firstName, socialUser.lastName)

                signUpLogHelper.logSignUpBrazeEvent(
                    configDataStore.getSiteId(),
                    configDataStore.getCountryCode(),
                    user.getUserFirstName(),
                    user.getUserLastName(),
                    user.getUserEmail(),
                    user.getUserGuid(),
                    configDataStore.getLanguage(),
                    "google"
                )

                signUpLogHelper.logSignUpUxCamEvent("google")

                socialBind(socialCredentials)
                onSignedIn()
            }
            // For both of these failures, the view is sent the SocialUser so a connect page can
            // link the Google account to an existing one.
            com.zalnevan.feature.login.usecase.SocialSignUpResult.Failure.InvalidUsername,
            com.zalnevan.feature.login.usecase.SocialSignUpResult.Failure.AccountExisted -> {
                toConnectToGooglePage.value = Event(socialUser)
            }
            com.zalnevan.feature.login.usecase.SocialSignUpResult.Failure.UserAlreadyConnected,
            com.zalnevan.feature.login.usecase.SocialSignUpResult.Failure.Other -> {
                onLoginError()
            }
        }
    }
    fun onExternalGoogleLoginResult(result: ExternalGoogleLoginResult) {
        // The work runs in viewModelScope, so it is cancelled when the ViewModel is cleared. In
        // that case the loading and button resets at the end never run.
        viewModelScope.launch {
            isLoading.value = true
            hideSoftKeyboard()
            resetErrors()
            isGoogleLoginButtonEnabled.value = false
            when (result) {
                is ExternalGoogleLoginResult.Success -> {
                    val googleAccount = result.googleAccount
                    // If googleAccount is null, the id and token become empty strings and the
                    // login call is still made with them.
                    val socialCredentials = SocialCredentials.Google(
                        googleAccount?.id ?: "",
                        googleAccount?.idToken ?: ""
                    )
                    this@GoogleLoginViewModel.socialUser = SocialUser(googleAccount?.email ?: "", googleAccount?.givenName ?: "", googleAccount?.familyName ?: "", socialCredentials)
                    toSocialLogin(socialCredentials)
                }
                is ExternalGoogleLoginResult.Cancel -> {
                    // do nothing
                }
                is ExternalGoogleLoginResult.Error -> {
                    onExternalGoogleLoginError()
                }
            }
            // These resets run after every branch, including Cancel and Error, so the button
            // becomes usable again once the result has been handled.
            isGoogleLoginButtonEnabled.value = true
            isLoading.value = false
        }
    }
    fun onGoogleLoginButtonClick() {
        // The button stays disabled until the view reports a result through
        // onExternalGoogleLoginResult, which re-enables it.
        isGoogleLoginButtonEnabled.value = false
        hideSoftKeyboard()
        resetErrors()
        networkDataBridgeWrapper.startTimer("LOGIN_FLOW_LOADING_TIME")
        // Facebook and Google login data and the forgot-password email are cleared before the
        // external login opens, so values from an earlier attempt are not carried into this one.
        preferenceManager.clearFacebookLoginData()
        preferenceManager.clearGoogleLoginData()
        AccountEntryPreferenceManager.setForgotPasswordEmail("")
        toExternalLogin.value = Event(Unit)
    }
}
