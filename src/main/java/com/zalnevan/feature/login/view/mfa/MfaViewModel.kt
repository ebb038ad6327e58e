/*
 * Drives a two-step verification screen: the user picks an SMS or email option, a code is sent,
 * then a six-character code is typed and checked. setUp has to run first with a non-blank authId,
 * a non-empty option list and saved credentials, since savedCredentials is only assigned there. A
 * successful send sets isVerifyCodeMode to true, and its observer clears the code, rebuilds the
 * digit boxes and starts the resend countdown. The view observes the LiveData fields, including
 * one-shot signals such as hideSoftKeyboard, mfaSuccess and startResendCountDownTimer, and reports
 * timer progress back through onResendCountDownTick and onResendCountDownFinished.
 */
package com.zalnevan.feature.login.view.mfa

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.loginview.BR
import com.zalnevan.feature.login.usecase.SendVerificationOption
import com.zalnevan.feature.login.usecase.SendVerificationOptionResult
import com.zalnevan.feature.login.usecase.VerifyVerificationCode
import com.zalnevan.feature.login.usecase.VerifyVerificationCodeResult
import com.zalnevan.feature.login.usecase.model.SavedCredentials
import com.zalnevan.feature.login.usecase.model.VerificationOption
import com.zalnevan.feature.login.view.ObservableViewModel
import com.zalnevan.feature.login.view.log.FlowType
import kotlinx.coroutines.launch

class MfaViewModel(
    private val sendVerificationOption: SendVerificationOption,
    private val verifyVerificationCode: VerifyVerificationCode,
    private val configDataStore: ConfigDataStore,
) : ObservableViewModel() {

    // Entering code mode clears the typed code and starts the resend timer.
    val isVerifyCodeMode = MutableLiveData<Boolean>(false).apply {
        // observeForever dispatches the initial false at once, which does nothing. That matters
        // because the fields this branch touches are declared further down and are not yet
        // initialized during this call.
        observeForever {
            if (value == true) {
                verificationCode = ""
                updateDisplayedVerifyCode()
                resetErrors()
                startResendCountDownTimer()
            }
        }
    }

    /**
     * A null mode counts as false, so the options step shows until a send succeeds.
     */
    val isOptionsMode: LiveData<Boolean> = isVerifyCodeMode.map { !(it ?: false) }

    private var authId: String = ""
    /**
     * Set to MAX_ATTEMPTS on every successful send and lowered by one for each invalid code, so
     * the count shown always refers to the current code.
     */
    private var remainingAttempts: Int = 0
    private lateinit var savedCredentials: SavedCredentials

    val verificationOptions =
        MutableLiveData<List<VerificationOption>>().apply {
            observeForever {
                // Selects the first option for any non-empty list, so Send is enabled without a
                // tap.
                if (it.isNotEmpty()) {
                    onVerificationOptionSelected(0)
                }
            }
        }

    val selectedPosition: MutableLiveData<Int> =
        MutableLiveData<Int>().apply {
            observeForever {
                // Send is enabled whenever any position is selected.
                isSendButtonEnabled.value = it != null
            }
        }

    val selectedContact =
        selectedPosition.map { position ->
            position?.let {
                // Looks up the option at the selected position; a missing list or option gives "",
                // while a null position yields null.
                val verificationOption = verificationOptions.value?.get(position)
                when (verificationOption) {
                    is VerificationOption.Sms -> verificationOption.maskedPhone
                    is VerificationOption.Email -> verificationOption.maskedEmail
                    null -> null
                } ?: ""
            }
        }

    val isSendButtonEnabled = MutableLiveData(false)

    @get:Bindable
    var verificationCode: String = ""
        set(value) {
            // Returning early on an equal value keeps writes from the binding from re-notifying or
            // clearing errors again.
            if (field == value) {
                return
            }
            field = value

            notifyPropertyChanged(BR.verificationCode)

            updateDisplayedVerifyCode()

            // Once all 6 characters are typed, the input stops being long-clickable.
            isVerifyCodeInputLongClickable.value = value.length < verifyCodeMaxLength

            checkIfEnableVerifyButton()
            resetErrors()
        }

    val displayedVerifyCode = MutableLiveData<MutableList<DisplayedCodeItem>>()

    val verifyCodeMaxLength = 6

    val isVerifyCodeInputLongClickable = MutableLiveData<Boolean>(true)

    val isVerifyButtonEnabled = MutableLiveData(false)
    private fun checkIfEnableVerifyButton() {
        isVerifyButtonEnabled.value = verificationCode.length == verifyCodeMaxLength
    }

    val isResendCodeButtonEnabled = MutableLiveData(false)
    val startResendCountDownTimer = MutableLiveData<CountDownTime>()
    val secondsUntilFinishedResendCountDown = MutableLiveData<Int>()

    val hideSoftKeyboard = MutableLiveData<Unit>()
    val isLoading = MutableLiveData(false)

    val mfaSuccess = MutableLiveData<Unit>()
    val maxAttemptsExceeded = MutableLiveData<Unit>()
    val isCodeExpiredErrorVisible = MutableLiveData<Boolean>()

    private fun onPageError(error: MfaPageError) {
        pageError.value = error
    }

    val pageError = MutableLiveData<MfaPageError?>()

    val isPageErrorViewVisible =
        pageError.map { it != null }

    private fun resetErrors() {
        pageError.value = null
        isCodeExpiredErrorVisible.value = false
    }

    private fun startResendCountDownTimer() {
        isResendCodeButtonEnabled.value = false
        // Shows the full 30 seconds at once so the label is filled before the view's timer sends
        // its first tick.
        onResendCountDownTick(RESENT_COUNT_DOWN_TIMER_DEFAULT_MILLI_TIME)
        startResendCountDownTimer.value =
            CountDownTime(
                durationInMillis = RESENT_COUNT_DOWN_TIMER_DEFAULT_MILLI_TIME,
                intervalInMillis = RESENT_COUNT_DOWN_TIMER_TICK_DEFAULT_MILLI_TIME
            )
    }

    val verificationOptionCount
        get() = verificationOptions.value?.size ?: 0

    val toContactService = MutableLiveData<String?>()

    fun onContactServiceClicked() {
        toContactService.value = configDataStore.getContactUsUrl()
    }

    fun onResendCodeButtonClicked() {
        resetErrors()
        hideSoftKeyboard.value = Unit
        toSendVerificationOption()
    }

    fun onResendCountDownFinished() {
        onResendCountDownTick(RESENT_COUNT_DOWN_TIMER_FINISHED)
        isResendCodeButtonEnabled.value = true
    }

    fun onResendCountDownTick(millisUntilFinished: Long) {
        // Integer division truncates, so 29500 ms shows as 29 and 999 ms as 0.
        secondsUntilFinishedResendCountDown.value = (millisUntilFinished / 1000L).toInt()
    }

    fun onSendButtonClicked() {
        resetErrors()

        toSendVerificationOption()
    }

    fun onVerificationOptionSelected(position: Int) {
        // Writes only on a real change so the selection observers don't fire again for the same
        // position.
        if (selectedPosition.value == null || selectedPosition.value != position) {
            selectedPosition.value = position
        }
    }

    fun onVerifyButtonClicked() {
        resetErrors()
        hideSoftKeyboard.value = Unit
        toVerifyCode()
    }

    private fun toSendVerificationOption() {
        viewModelScope.launch {
            // Send stays disabled while the request runs and is enabled again after any result.
            isSendButtonEnabled.value = false
            isLoading.value = true

            // With no list the selected index is ignored and a default Email option is sent; a
            // null selection falls back to index 0.
            val verificationOption =
                verificationOptions.value?.get(selectedPosition.value ?: 0)
                    ?: VerificationOption.Email()

            when (sendVerificationOption(authId, verificationOption)) {
                SendVerificationOptionResult.Success -> {
                    // Setting true again after a resend still notifies the mode observer, so the
                    // typed code is cleared and the countdown restarts.
                    remainingAttempts = MAX_ATTEMPTS
                    isVerifyCodeMode.value = true
                }

                SendVerificationOptionResult.Failure.Other -> onPageError(MfaPageError.Other)

                SendVerificationOptionResult.Failure.AttemptCountExceeded -> maxAttemptsExceeded.value = Unit
            }

            isLoading.value = false
            isSendButtonEnabled.value = true
        }
    }

    private fun toVerifyCode() {
        viewModelScope.launch {
            isVerifyButtonEnabled.value = false
            // Both buttons stay disabled while verifying and are enabled again after every result,
            // success included.
            isResendCodeButtonEnabled.value = false
            isLoading.value = true

            when (verifyVerificationCode(authId, verificationCode, savedCredentials)) {
                VerifyVerificationCodeResult.Success -> {
                    mfaSuccess.value = Unit
                }

                VerifyVerificationCodeResult.Failure.CodeExpired -> {
                    isCodeExpiredErrorVisible.value = true
                }

                VerifyVerificationCodeResult.Failure.CodeInvalid -> {
                    // From a fresh send, the first invalid code reports 4 attempts left and the
                    // second reports 3.
                    remainingAttempts--
                    onPageError(MfaPageError.CodeInvalid(remainingAttempts))
                }

                VerifyVerificationCodeResult.Failure.AttemptCountExceeded -> {
                    maxAttemptsExceeded.value = Unit
                }

                VerifyVerificationCodeResult.Failure.IllegalArgument,
                VerifyVerificationCodeResult.Failure.Other -> {
                    onPageError(MfaPageError.Other)
                }
            }

            isLoading.value = false
            isVerifyButtonEnabled.value = true
            isResendCodeButtonEnabled.value = true
        }
    }

    fun setUp(
        authId: String,
        verificationOptions: List<VerificationOption>?,
        savedCredentials: SavedCredentials?,
        flowType: FlowType,
    ) {
        // flowType is stored even when the other arguments are rejected.
        this.flowType = flowType

        // All three inputs must be present; otherwise the screen only shows a generic page error
        // and the fields stay unset.
        if (authId.isNotBlank() && !verificationOptions.isNullOrEmpty() && savedCredentials != null
        ) {
            this.authId = authId
            this.verificationOptions.value = verificationOptions
            this.savedCredentials = savedCredentials
        } else {
            onPageError(MfaPageError.Other)
        }
    }

    private var flowType: FlowType = FlowType.DEFAULT

    companion object {
        private const val MAX_ATTEMPTS = 5
        private const val RESENT_COUNT_DOWN_TIMER_DEFAULT_MILLI_TIME = 30000L
        private const val RESENT_COUNT_DOWN_TIMER_TICK_DEFAULT_MILLI_TIME = 1000L
        private const val RESENT_COUNT_DOWN_TIMER_FINISHED = 0L
    }

    private fun updateDisplayedVerifyCode() {
        val items = mutableListOf<DisplayedCodeItem>()
        // Builds one box per allowed character. For "123" boxes 0 to 2 show digits, box 3 is the
        // only enabled one, and boxes 4 and 5 are empty. With all 6 typed, no box is enabled.
        for (i in 0 until verifyCodeMaxLength) {
            items.add(
                DisplayedCodeItem(
                    text = if (i < verificationCode.length) verificationCode[i].toString() else "",
                    isInputEnabled = i == verificationCode.length
                )
            )
        }

        displayedVerifyCode.value = items
    }
}
