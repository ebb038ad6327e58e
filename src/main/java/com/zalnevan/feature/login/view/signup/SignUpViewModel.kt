/*
 * Drives a sign-up form bound through data binding and LiveData. The username, phone number and
 * password setters mirror each edit into LiveData and recompute whether the sign-up button is
 * enabled; the phone check also depends on the current region, which comes from the picker or from
 * loadSuggestedRegion. onSignUpClicked hides the keyboard, clears old errors and launches the
 * sign-up call, then logs success events or maps each failure to a field error or a page error.
 * setUp is meant to run first so cancelability and the settings button are set before the page is
 * used.
 */
package com.zalnevan.feature.login.view.signup

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zalnevan.loginview.BR
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.data.Event
import com.zalnevan.contacts.util.FormValidator
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.feature.login.usecase.SignUp
import com.zalnevan.feature.login.usecase.SignUpParam
import com.zalnevan.feature.login.usecase.SignUpResult
import com.zalnevan.feature.login.usecase.getUnformattedCountryCallingCode
import com.zalnevan.feature.login.usecase.getUnformattedPhoneNumber
import com.zalnevan.feature.login.usecase.isValidEmail
import com.zalnevan.feature.login.view.ObservableViewModel
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.feature.login.view.log.SignInLogHelper
import com.zalnevan.feature.login.view.log.SignUpLogHelper
import com.zalnevan.library.regions.usecase.GetRegions
import com.zalnevan.library.regions.usecase.model.Region
import kotlinx.coroutines.launch
import java.util.Locale

class SignUpViewModel(
    private val signUp: SignUp,
    private val getRegions: GetRegions,
    private val configDataStore: ConfigDataStore,
    private val user: User,
    private val signInLogHelper: SignInLogHelper,
    private val signUpLogHelper: SignUpLogHelper,
    private val formValidator: FormValidator,
) : ObservableViewModel() {

    @get:Bindable
    var username: String = ""
        set(value) {
            // Skipping equal values stops two-way binding from looping back into the setter and
            // avoids extra notifications and revalidation.
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.username)

                // Mirrors the text into LiveData for observers that watch LiveData rather than the
                // bindable property.
                usernameInput.value = value
                checkIfEnableSignUpButton()
            }
        }
    val isUsernameInputFocused = MutableLiveData<Boolean>()
    val isUsernameInvalidErrorVisible = MutableLiveData<Boolean>()
    /**
     * The map turns an unset (null) flag into false, so the error stays off until a check
     * explicitly sets it.
     */
    val isUsernameErrorEnabled: LiveData<Boolean> = isUsernameInvalidErrorVisible.map { it == true }
    val usernameInput = MutableLiveData<String>()

    @get:Bindable
    var phoneNumber: String = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.phoneNumber)

                phoneNumberInput.value = value
                checkIfEnableSignUpButton()
            }
        }
    val phoneErrorText = MutableLiveData<String>()
    val isPhoneNumberInputFocused = MutableLiveData<Boolean>()
    val isPhoneInvalidErrorVisible = MutableLiveData<Boolean>()
    val isPhoneNumberErrorEnabled: LiveData<Boolean> = isPhoneInvalidErrorVisible.map { it == true }
    val phoneNumberInput = MutableLiveData<String>()
    val region = MutableLiveData<Region>()
    val toRegionPicker = MutableLiveData<String>()

    @get:Bindable
    var password: String = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.password)

                passwordInput.value = value
                checkIfEnableSignUpButton()
            }
        }
    val isPasswordInputFocused = MutableLiveData<Boolean>()
    val isPasswordInvalidErrorVisible = MutableLiveData<Boolean>()
    val isPasswordErrorEnabled: LiveData<Boolean> = isPasswordInvalidErrorVisible.map { it == true }
    val passwordInput = MutableLiveData<String>()
    /**
     * Set from setUp; starts false until then.
     */
    val isCancelable = MutableLiveData(false)
    val isSettingsButtonVisible = MutableLiveData(false)
    val toSettingsPage = MutableLiveData<Event<Unit>>()

    val isSignUpButtonEnabled = MutableLiveData(false)
    val hideSoftKeyboard = MutableLiveData<Unit>()
    val isLoading = MutableLiveData(false)
    val signedUp = MutableLiveData<Unit>()
    /**
     * Null means no page-level error, and isPageErrorViewVisible follows it, so resetErrors hides
     * the error view by nulling this.
     */
    val pageError = MutableLiveData<SignUpPageError?>()
    val isPageErrorViewVisible = pageError.map { it != null }

    val toSignInPage = MutableLiveData<Unit>()

    /**
     * Recorded by setUp together with isCancelable.
     */
    private var flowType = FlowType.DEFAULT

    /**
     * && short-circuits, so the phone is only validated once the username and password pass.
     */
    private fun checkIfEnableSignUpButton() {
        isSignUpButtonEnabled.value =
            isUsernameValid() && password.isNotEmpty() && isPhoneValid()
    }

    private fun getTrimmedUsername() = username.trim()

    /**
     * Yields an empty string when no region is picked or the region has no calling code.
     */
    private fun getUnformattedCountryCallingCode() =
        region.value?.callingCode?.let { getUnformattedCountryCallingCode(it) }.orEmpty()

    private fun getUnformattedPhoneNumber() = getUnformattedPhoneNumber(phoneNumber.trim())

    private fun hideSoftKeyboard() {
        hideSoftKeyboard.value = Unit
    }

    /**
     * A silent check used only for button enablement: it sets no error flags, unlike
     * validatePhone. Any validator entry whose "error" value is "1" counts as a failure, so an
     * empty result list passes.
     */
    private fun isPhoneValid(): Boolean = formValidator.validate(
        FormValidator.Companion.ContactForm(
            region.value?.code,
            getUnformattedPhoneNumber(),
            null
        )
    ).none { it["error"] == "1" }

    private fun isUsernameValid(): Boolean = isValidEmail(getTrimmedUsername())

    private fun toSignUp() {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. The button is
        // disabled and loading is shown before the suspending call, so repeated taps cannot send a
        // second request while one is in flight.
        viewModelScope.launch {
            isSignUpButtonEnabled.value = false
            isLoading.value = true

            // Sends the trimmed username and the unformatted calling code and number; the password
            // is sent exactly as typed.
            val signUpResult = signUp(
                SignUpParam(
                    getTrimmedUsername(),
                    password,
                    getUnformattedCountryCallingCode(),
                    getUnformattedPhoneNumber(),
                    true,
                    configDataStore.getUserAgreementCountryCode(),
                    configDataStore.getSiteId(),
                )
            )

            // All success logging runs before signedUp is emitted, and it reads the profile fields
            // from user at that moment.
            if (signUpResult is SignUpResult.Success) {
                signUpLogHelper.logSignUpSuccess(
                    user.isSocialConnectedUser(),
                    guid = user.userGuid,
                    email = user.userEmail,
                    firstName = user.userFirstName,
                    lastName = user.userLastName
                )

                signUpLogHelper.logSignUpBrazeEvent(
                    configDataStore.getSiteId(),
                    configDataStore.getCountryCode(),
                    user.userFirstName,
                    user.userLastName,
                    user.userEmail,
                    user.userGuid,
                    configDataStore.getLanguage()
                )

                signInLogHelper.logSignInSuccess(guid = user.userGuid)

                signUpLogHelper.logSignUpUxCamEvent("zalnevan")

                signInLogHelper.logSignInBrazeEvent(
                    configDataStore.getSiteId(),
                    configDataStore.getCountryCode(),
                    user.userFirstName,
                    user.userLastName,
                    user.userEmail,
                    user.userGuid,
                    configDataStore.getLanguage()
                )
            }

            if (signUpResult is SignUpResult.Failure) {
            }

            // Results are matched one by one; a result matching none of these branches shows no
            // error, but loading still ends below.
            if (signUpResult is SignUpResult.Success) {
                user.userType = User.UserType.NEW
                signedUp.value = Unit
            } else if (signUpResult == SignUpResult.Failure.InvalidUsername) {
                isUsernameInvalidErrorVisible.value = true
            } else if (signUpResult == SignUpResult.Failure.InvalidPassword) {
                isPasswordInvalidErrorVisible.value = true
            } else if (signUpResult == SignUpResult.Failure.AccountExisted) {
                // The error carries a callback to onSignInClicked, so the page error view can send
                // the user to the sign-in page.
                pageError.value = SignUpPageError.AccountExisted { onSignInClicked() }
            } else if (signUpResult == SignUpResult.Failure.PhoneLinked) {
                pageError.value = SignUpPageError.PhoneLinked
            } else if (signUpResult == SignUpResult.Failure.Server) {
                pageError.value = SignUpPageError.Server
            } else if (signUpResult == SignUpResult.Failure.Other) {
                pageError.value = SignUpPageError.Other
            }

            // This runs after every outcome, success included, so the button is enabled again once
            // the request finishes.
            isLoading.value = false
            isSignUpButtonEnabled.value = true
        }
    }

    /**
     * Stops at the first failing entry, shows its message and returns false. A passing check does
     * not clear the error flag; callers clear or overwrite it.
     */
    private fun validatePhone(): Boolean {
        for (error in formValidator.validate(
            FormValidator.Companion.ContactForm(
                region.value?.code,
                getUnformattedPhoneNumber(),
                null
            )
        )) {
            if (error["error"] == "1") {
                isPhoneInvalidErrorVisible.value = true
                phoneErrorText.value = error["message"]
                return false
            }
        }
        return true
    }

    fun getPrivacyNoticeUrl() = configDataStore.getPrivacyNoticeUrl()

    fun getUserAgreementUrl() = configDataStore.getUserAgreementUrl()

    fun loadSuggestedRegion(suggestedRegionCode: String) {
        viewModelScope.launch {
            try {
                // Reuses onRegionPicked, so a suggested region is validated and updates the button
                // just like a manual pick.
                val suggested = getRegions(suggestedRegionCode).suggested
                onRegionPicked(suggested)
            } catch (e: Exception) {
                // Failures are ignored; no region gets preselected.
            }
        }
    }

    fun onPageLoaded() {
        signUpLogHelper.logSignUpScreenView()
    }

    fun onPasswordInputFocusChange(hasFocus: Boolean) {
        isPasswordInputFocused.value = hasFocus
    }

    fun onPhoneNumberInputFocusChange(hasFocus: Boolean) {
        isPhoneNumberInputFocused.value = hasFocus
        // Gaining focus always hides the error. Losing focus runs validatePhone, which already
        // sets the flag and message when the number fails; this line then keeps the flag true, or
        // sets it false when the number passes.
        val isInvalid = !hasFocus && !validatePhone()
        isPhoneInvalidErrorVisible.value = isInvalid
    }

    fun onRegionPickClick() {
        // Without a picked region, the picker opens on Locale.UK.country, which is "GB".
        toRegionPicker.value = region.value?.code ?: Locale.UK.country
    }

    fun onRegionPicked(region: Region) {
        this.region.value = region
        // The error is cleared first and validatePhone may set it again right away, so a number
        // already in the field is rechecked against the new region.
        isPhoneInvalidErrorVisible.value = false
        validatePhone()
        checkIfEnableSignUpButton()
    }

    fun onSettingsButtonClicked() {
        toSettingsPage.value = Event(Unit)
    }

    fun onSignInClicked() {
        toSignInPage.value = Unit
    }

    fun onSignUpClicked() {
        hideSoftKeyboard()
        // Errors from the previous attempt are cleared before the new request, so only the new
        // result's error is shown.
        resetErrors()
        toSignUp()
    }

    fun onUsernameInputFocusChange(hasFocus: Boolean) {
        isUsernameInputFocused.value = hasFocus
        // The email check runs only when focus is lost; gaining focus always hides the error.
        val isInvalid = !hasFocus && !isUsernameValid()
        isUsernameInvalidErrorVisible.value = isInvalid
    }

    fun resetErrors() {
        pageError.value = null
        isUsernameInvalidErrorVisible.value = false
        isPasswordInvalidErrorVisible.value = false
        isPhoneInvalidErrorVisible.value = false
    }

    fun setUp(isCancelable: Boolean, flowType: FlowType) {
        this.isCancelable.value = isCancelable
        this.flowType = flowType
        // The settings button shows only on a non-cancelable page in the PROFILE flow. For
        // example, setUp(false, FlowType.PROFILE) shows it, while setUp(true, FlowType.PROFILE)
        // hides it.
        isSettingsButtonVisible.value = !isCancelable && flowType == FlowType.PROFILE
    }
}
