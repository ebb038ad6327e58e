/*
 * Validates a guest's email, six-character access code and phone number on an order lookup form,
 * and drives the form's error flags and submit button through LiveData. checkSubmitBtnEnable runs
 * on each form event. findGuestOrder repeats the checks, fetches the order through
 * GuestOrderFindRepository, exchanges its access token for a JWT and publishes the outcome in
 * guestOrderRes. A successful lookup also stores the JWT and user guid in GuestUser.
 */
package com.zalnevan.orders.guest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import com.zalnevan.accountentry.token.ExchangeToken
import com.zalnevan.accountentry.token.ExchangeTokenResult
import com.zalnevan.architecture.data.Resource
import com.zalnevan.network.GuestUser
import com.zalnevan.orders.api.GetCurrentOrdersResp
import com.zalnevan.orders.guest.data.GuestOrderFindRepository
import com.zalnevan.orders.models.BuyerOrder

import androidx.core.util.PatternsCompat

import java.util.regex.Pattern

class GuestOrderFindViewModel(
    private val exchangeToken: ExchangeToken,
    private val guestOrderFindRepository: GuestOrderFindRepository
) : ViewModel() {

    /**
     * Scope on the main dispatcher, tied to this ViewModel's lifetime by the cancel in onCleared.
     */
    val viewModelScope = CoroutineScope(Dispatchers.Main + Job())

    val isEmailInputErrorEnabled = MutableLiveData<Boolean>()
    val isAccessCodeInputErrorEnabled = MutableLiveData<Boolean>()
    val isSubmitBtnEnabled = MutableLiveData<Boolean>()
    /**
     * Holds loading while a lookup runs, then success with the wrapped order or error.
     */
    val guestOrderRes = MutableLiveData<Resource<GetCurrentOrdersResp.Order>>()

    /**
     * Submit is enabled only when all three fields pass. A text change hides that field's error,
     * and losing focus shows it if the field is invalid. The phone number has no error flag.
     */
    fun checkSubmitBtnEnable(
        email: CharSequence?,
        accessCode: CharSequence?,
        phoneNumber: CharSequence?,
        event: GuestOrderFindFormEvent
    ) = when {
        else -> {
            val isEmailValid = isEmailValid(email)
            val isAccessCodeValid = isAccessCodeValid(accessCode)
            val isPhoneNumberValid = isPhoneNumberValid(phoneNumber)

            isSubmitBtnEnabled.value = isEmailValid && isAccessCodeValid && isPhoneNumberValid

            when (event) {
                GuestOrderFindFormEvent.EMAIL_TEXT_CHANGE -> {
                    isEmailInputErrorEnabled.value = false
                }
                GuestOrderFindFormEvent.EMAIL_UNFOCUSED -> {
                    isEmailInputErrorEnabled.value = !isEmailValid
                }
                GuestOrderFindFormEvent.ACCESS_CODE_TEXT_CHANGE -> {
                    isAccessCodeInputErrorEnabled.value = false
                }
                GuestOrderFindFormEvent.ACCESS_CODE_UNFOCUSED -> {
                    isAccessCodeInputErrorEnabled.value = !isAccessCodeValid
                }
                else -> Unit
            }
        }
    }

    fun findGuestOrder(
        email: CharSequence?,
        accessCode: CharSequence?,
        phoneNumber: CharSequence?
    ) = when {
        // Invalid input never starts a request: it posts an error and returns null.
        isEmailValid(email) &&
                isAccessCodeValid(accessCode) &&
                isPhoneNumberValid(phoneNumber) -> {
            // Disabled here and re-enabled in finally, so the form cannot be resubmitted while
            // this lookup is pending.
            isSubmitBtnEnabled.value = false

            viewModelScope.launch {
                try {
                    guestOrderRes.postValue(Resource.loading())

                    // Fields are trimmed and the phone is sent as digits only. The non-null
                    // assertion holds because isPhoneNumberValid above required a non-null result.
                    val guestOrder = guestOrderFindRepository
                        .findGuestOrderAsync(
                            email.toString().trim(),
                            accessCode.toString().trim(),
                            toPurePhoneNumber(phoneNumber)!!
                        )
                        .await()

                    // An order lacking orderId or accessToken becomes an exception, so the catch
                    // block posts an error.
                    if (isInvalidGuestOrder(guestOrder)) {
                        throw RuntimeException("invalid guest order")
                    }

                    val accessTokenFromWeb = guestOrder.accessToken ?: ""

                    // Swap the order's access token for a guest JWT
                    val exchangeTokenRes = exchangeToken(token = accessTokenFromWeb)
                    // Any result other than Success yields an empty JWT, which the blank check
                    // below turns into an error resource.
                    val jwt = when (exchangeTokenRes) {
                        is ExchangeTokenResult.Success -> exchangeTokenRes.jwt
                        else -> ""
                    }

                    val res = if (jwt.isNotBlank()) {
                        // The BuyerOrder becomes the details of an Order whose id is the order's
                        // id.
                        val order = GetCurrentOrdersResp.Order().apply {
                            details = guestOrder
                            id = guestOrder.orderId
                        }

                        // GuestUser receives the JWT and guid before success is posted; a missing
                        // guid is stored as an empty string.
                        GuestUser.accessToken = jwt
                        GuestUser.guid = guestOrder.userGuid ?: ""

                        Resource.success(order)
                    } else {
                        Resource.error()
                    }

                    guestOrderRes.postValue(res)
                } catch (throwable: Throwable) {
                    guestOrderRes.postValue(Resource.error())
                } finally {
                    isSubmitBtnEnabled.postValue(true)
                }
            }

        }
        else -> {
            guestOrderRes.postValue(Resource.error())
            null
        }
    }

    /**
     * Elvis binds tighter than &&, so a null or blank email fails before the pattern runs.
     */
    fun isEmailValid(email: CharSequence?) =
        email?.isNotBlank() ?: false && PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Requires exactly six ASCII letters or digits: "aB3dE9" passes, while "aB3dE" and "aB3dE9!"
     * fail.
     */
    fun isAccessCodeValid(accessCode: CharSequence?) =
        accessCode?.isNotBlank() ?: false &&
                Pattern.compile("^[a-zA-Z\\d]{6}$").matcher(accessCode).matches()

    /**
     * Valid when at least one digit remains after stripping: "(555) 123-4567" becomes
     * "5551234567", while "--" becomes empty and fails.
     */
    fun isPhoneNumberValid(phoneNumber: CharSequence?) =
        toPurePhoneNumber(phoneNumber)?.isNotBlank() ?: false
    
    fun isInvalidGuestOrder(order: BuyerOrder) =
        order.orderId.isNullOrBlank() || order.accessToken.isNullOrBlank()

    /**
     * Removes every non-digit character and returns null only for null input.
     */
    fun toPurePhoneNumber(phoneNumber: CharSequence?) =
        phoneNumber?.replace("\\D".toRegex(), "")?.trim()

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope's job stops any lookup still running once the ViewModel is cleared.
        viewModelScope.coroutineContext.cancel()
    }
}
