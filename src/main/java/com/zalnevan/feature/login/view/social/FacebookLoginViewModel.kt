/*
 * Runs the Facebook sign-in flow and publishes every outcome to the view as one-shot Event
 * LiveData. A button click emits the permission set, and the view starts the external Facebook
 * login with it. The view then passes the result back to onExternalFacebookLoginResult. A usable
 * access token leads to a profile fetch, which fills socialUser, and then to a social login
 * attempt. A user who is not connected falls through to sign-up and then to binding. socialUser is
 * shared state: it is assigned only on a successful profile fetch, and every later step reads it.
 */
package com.zalnevan.feature.login.view.social

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.AccessToken
import com.zalnevan.accountentry.AccountEntryPreferenceManager
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.NetworkDataBridgeWrapper
import com.zalnevan.architecture.data.Event
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.feature.login.usecase.SocialBind
import com.zalnevan.feature.login.usecase.SocialLogin
import com.zalnevan.feature.login.usecase.SocialLoginResult
import com.zalnevan.feature.login.usecase.SocialSignUp
import com.zalnevan.feature.login.usecase.SocialSignUpResult
import com.zalnevan.feature.login.usecase.isValidEmail
import com.zalnevan.feature.login.usecase.model.SocialCredentials
import com.zalnevan.feature.login.view.log.SignInLogHelper
import com.zalnevan.feature.login.view.log.SignUpLogHelper
import com.zalnevan.feature.login.view.social.model.ExternalFacebookLoginResult
import com.zalnevan.feature.login.view.social.model.SocialUser
import com.zalnevan.feature.login.view.social.model.socialCredentials
import com.zalnevan.library.facebook.usecase.GetFacebookUserInfo
import com.zalnevan.library.facebook.usecase.GetFacebookUserInfoResult
import kotlinx.coroutines.launch

class FacebookLoginViewModel(
    private val socialLogin: SocialLogin,
    private val socialSignUp: SocialSignUp,
    private val socialBind: SocialBind,
    private val getFacebookUserInfo: GetFacebookUserInfo,
    private val user: User,
    private val configDataStore: ConfigDataStore,
    private val signInLogHelper: SignInLogHelper,
    private val signUpLogHelper: SignUpLogHelper,
    private val networkDataBridgeWrapper: NetworkDataBridgeWrapper,
    private val preferenceManager: PreferenceManager
) : ViewModel() {

    /**
     * Assigned only in getUserInfo's success branch. toSocialLogin, toSocialSignUp and
     * saveUserInfo all read it, so they may only run after that assignment.
     */
    lateinit var socialUser: SocialUser

    /**
     * Evaluated once when the ViewModel is built, so a later config change does not alter
     * visibility.
     */
    val isFacebookLoginButtonVisible = MutableLiveData(configDataStore.isFacebookLoginEnabled())

    val isFacebookLoginButtonEnabled = MutableLiveData(true)

    /**
     * Carries the read-permission set the view should request when it starts the external login.
     */
    val toExternalLoginWithReadPermissions = MutableLiveData<Event<Collection<String>>>()

    val externalError = MutableLiveData<Event<Unit>>()

    val signedIn = MutableLiveData<Event<Unit>>()

    val toMfaPage = MutableLiveData<Event<SocialLoginResult.MfaChallenge>>()

    val toConnectToFacebookPage = MutableLiveData<Event<SocialUser>>()

    val loginError = MutableLiveData<Event<Unit>>()

    /**
     * Holds no value until getUserInfo first runs.
     */
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Returns the same LiveData object as the button visibility, so the header always shows or
     * hides together with the button.
     */
    val isSocialLoginHeaderVisible: LiveData<Boolean>
        get() = isFacebookLoginButtonVisible

    val hideSoftKeyboard = MutableLiveData<Event<Unit>>()

    val resetErrors = MutableLiveData<Event<Unit>>()

    /**
     * All later steps suspend inside this single coroutine: the profile fetch, then login, then
     * possibly sign-up and bind. The loading flag and the disabled button therefore cover the
     * whole chain, not just the fetch.
     */
    private fun getUserInfo(accessToken: AccessToken) {
        viewModelScope.launch {
            isLoading.value = true
            hideSoftKeyboard()
            resetErrors()
            isFacebookLoginButtonEnabled.value = false
            when (val result = getFacebookUserInfo(accessToken)) {
                is GetFacebookUserInfoResult.Success -> {
                    // The same credentials go into socialUser and into the login call, so a later
                    // sign-up or bind uses identical values.
                    val socialCredentials = accessToken.socialCredentials
                    socialUser = SocialUser(
                        result.email,
                        result.firstName,
                        result.lastName,
                        socialCredentials
                    )
                    toSocialLogin(socialCredentials = socialCredentials)
                }
                is GetFacebookUserInfoResult.Failure -> {
                    onExternalFacebookLoginError()
                }

            }
            // Reached after both the success and the failure branch, so the button and spinner are
            // restored either way.
            isFacebookLoginButtonEnabled.value = true
            isLoading.value = false
        }
    }

    private fun hideSoftKeyboard() {
        hideSoftKeyboard.value = Event(Unit)
    }

    private fun onExternalFacebookLoginError() {
        externalError.value = Event(Unit)
    }

    private fun onLoginError() {
        loginError.value = Event(Unit)
    }

    /**
     * Saves the profile first, then signals the view, then logs twice using fields read back from
     * user.
     */
    private fun onSignedIn() {
        saveUserInfo()
        signedIn.value = Event(Unit)
        signInLogHelper.logSignInSuccess(
            method = "facebook",
            guid = user.userGuid
        )
        signInLogHelper.logSignInBrazeEvent(
            storeId = configDataStore.getSiteId(),
            storeCountry = configDataStore.getCountryCode(),
            userFirstName = user.userFirstName,
            userLastName = user.userLastName,
            userEmail = user.userEmail,
            userGuid = user.userGuid,
            language = configDataStore.getLanguage(),
            method = "facebook"
        )
    }

    private fun resetErrors() {
        resetErrors.value = Event(Unit)
    }

    /**
     * The email is copied only when it passes isValidEmail. Otherwise userFacebookEmail keeps
     * whatever it held before, while the names are always overwritten.
     */
    private fun saveUserInfo() {
        user.run {
            facebookFirstName = socialUser.firstName
            facebookLastName = socialUser.lastName
            if (socialUser.mail.isValidEmail()) {
                userFacebookEmail = socialUser.mail
            }
        }
    }

    /**
     * Sends the email from socialUser along with the credentials. The branches map as follows:
     * UserNotConnected falls through to sign-up, IllegalArgument shows the external error, Other
     * shows the login error, and MfaChallenge is forwarded intact for the MFA page.
     */
    private suspend fun toSocialLogin(socialCredentials: SocialCredentials) {
        val result = socialLogin(socialCredentials, socialUser.mail)
        when (result) {
            SocialLoginResult.Success -> {
                onSignedIn()
            }
            is SocialLoginResult.MfaChallenge -> {
                toMfaPage.value = Event(result)
            }
            SocialLoginResult.UserNotConnected -> {
                toSocialSignUp(socialCredentials)
            }
            SocialLoginResult.Failure.IllegalArgument -> {
                onExternalFacebookLoginError()
            }
            SocialLoginResult.Failure.Other -> {
                onLoginError()
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Uses the profile names and the configured site id for the new account.
     */
    private suspend fun toSocialSignUp(socialCredentials: SocialCredentials) {
        val result = socialSignUp(
            socialCredentials,
            socialUser.mail,
            socialUser.firstName,
            socialUser.lastName,
            configDataStore.getSiteId()
        )
        when (result) {
            SocialSignUpResult.Success -> {
                signUpLogHelper.logSignUpSuccess(
                    isSocialMethod = true,
                    socialMethod = "facebook",
                    guid = user.userGuid,
                    email = socialUser.mail,
                    firstName = socialUser.firstName,
                    lastName = socialUser.lastName
                )
                signUpLogHelper.logSignUpBrazeEvent(
                    storeId = configDataStore.getSiteId(),
                    storeCountry = configDataStore.getCountryCode(),
                    userFirstName = user.userFirstName,
                    userLastName = user.userLastName,
                    userEmail = user.userEmail,
                    userGuid = user.userGuid,
                    language = configDataStore.getLanguage(),
                    method = "facebook"
                )
                signUpLogHelper.logSignUpUxCamEvent("facebook")
                // Binding happens after sign-up succeeds and after the logs, and onSignedIn
                // follows it.
                socialBind(socialCredentials)
                onSignedIn()
            }
            // For both of these failures the user is sent to the connect page with the fetched
            // profile, not shown an error.
            SocialSignUpResult.Failure.InvalidUsername,
            SocialSignUpResult.Failure.AccountExisted -> {
                toConnectToFacebookPage.value = Event(socialUser)
            }
            SocialSignUpResult.Failure.UserAlreadyConnected,
            SocialSignUpResult.Failure.Other -> {
                onLoginError()
            }
        }
    }

    /**
     * Re-enables the button first, undoing the disable in onFacebookLoginButtonClick. This matters
     * for Cancel, which otherwise does nothing.
     */
    fun onExternalFacebookLoginResult(result: ExternalFacebookLoginResult) {
        isFacebookLoginButtonEnabled.value = true
        when (result) {
            is ExternalFacebookLoginResult.Success -> {
                // A success result with a null loginResult or a null accessToken is reported as an
                // external error, not ignored.
                result.loginResult?.accessToken?.apply {
                    getUserInfo(this)
                } ?: onExternalFacebookLoginError()
            }
            ExternalFacebookLoginResult.Cancel -> {
                // no-op
            }
            is ExternalFacebookLoginResult.Error -> {
                onExternalFacebookLoginError()
            }
        }
    }

    /**
     * Clears the stored Facebook and Google login data and the forgotten-password email before
     * starting, and starts the loading-time timer.
     */
    fun onFacebookLoginButtonClick() {
        isFacebookLoginButtonEnabled.value = false
        hideSoftKeyboard()
        resetErrors()
        networkDataBridgeWrapper.startTimer("LOGIN_FLOW_LOADING_TIME")
        preferenceManager.clearFacebookLoginData()
        preferenceManager.clearGoogleLoginData()
        AccountEntryPreferenceManager.setForgotPasswordEmail("")
        // Falls back to the built-in three permissions when the config returns null or an empty
        // set. For example, an empty set from config yields the three defaults.
        toExternalLoginWithReadPermissions.value =
            Event(
                configDataStore.getFacebookPermissions()?.takeIf { it.isNotEmpty() } ?:
                setOf("public_profile", "email", "user_friends")
            )
    }
}
