/*
 * Drives a sold-out dialog's price alert and sell redirection flows, and publishes each flow's
 * state through its own LiveData for the fragment to observe. getPriceAlert looks up an existing
 * alert and stores its id in priceAlertId, and a successful create fills the same field.
 * deletePriceAlertNotification reads that id, so a lookup or a create must succeed first, or the
 * delete only reports an error. Alert creation and deletion go through PriceAlertServices with
 * listener callbacks, while the event page lookup and the alert lookup call injected use cases
 * inside viewModelScope. The alert currency comes from the venue's country, or from the device
 * locale's country when the venue gives none.
 */
package com.zalnevan.buy.event.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import com.zalnevan.accountentry.profile.User
import com.zalnevan.buy.event.domain.GetEventPageData
import com.zalnevan.buy.event.domain.GetPriceAlert
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.core.models.Event
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.pricealerts.api.CreatePriceAlertResp
import com.zalnevan.pricealerts.api.DeletePriceAlertResp
import com.zalnevan.pricealerts.api.PriceAlertServices

import java.math.BigDecimal
import java.util.Locale

/**
 * View model for the sold out small dialog fragment.
 *
 * Contains the logic to deal with the price alert.
 */
class SoldOutSmallDialogFragmentViewModel(
    private val getEventPageData: GetEventPageData,
    private val getPriceAlertData: GetPriceAlert
) : ViewModel() {

    /**
     * Id of the alert this dialog knows about: a successful lookup or create sets it, and a failed
     * create or a successful delete clears it. deletePriceAlert needs it.
     */
    var priceAlertId: String? = null

    /**
     * Enabled when getPriceAlert finds an alert for the event and the current user, otherwise
     * Disabled.
     */
    val priceAlertResult = MutableLiveData<PriceAlertResponse>()
    val createPriceAlertResult = MutableLiveData<CreatePriceAlertResponse>()
    val deletePriceAlertResult = MutableLiveData<DeleteAlertResponse>()
    val redirectToSellResponse = MutableLiveData<RedirectToSellResponse>()

    internal fun sendPriceAlertNotification(event: Event?) {
        viewModelScope.launch {
            setPriceAlert(event)
        }
    }

    internal fun fetchSellRedirectionData(eventId: String?) {
        viewModelScope.launch {
            getExtendedEventPage(eventId)
        }
    }

    private fun getExtendedEventPage(eventId: String?) {
        // Loading is posted first, so observers see it even when a missing id makes Error follow
        // at once.
        redirectToSellResponse.value = RedirectToSellResponse.Loading
        // A null event id skips the lookup and ends in Error, and a null result from the use case
        // also maps to Error.
        eventId?.let {
            viewModelScope.launch {
                val eventPageData = getEventPageData.invoke(it)
                redirectToSellResponse.value = if (eventPageData != null) {
                    RedirectToSellResponse.Success(eventPageData)
                } else {
                    RedirectToSellResponse.Error
                }
            }
        } ?: run {
            redirectToSellResponse.value = RedirectToSellResponse.Error
        }
    }

    //region Price alert

    private fun setPriceAlert(event: Event?) {

        event?.let {

            val eventCountry = getEventCountry(it)
            // The currency follows the event's country through its localization configuration, not
            // the user's own settings.
            val currencyCode = getCountryCode(eventCountry)

            createPriceAlertResult.value = CreatePriceAlertResponse.Loading
            val alertOfferPrice = 99999
            PriceAlertServices.setPriceAlertForEvent(this,
                event.id,
                AmountCurrency(BigDecimal(alertOfferPrice), currencyCode),
                1,
                object : SHApiResponseListener<CreatePriceAlertResp>() {
                    override fun onSuccess(response: CreatePriceAlertResp?) {
                        super.onSuccess(response)
                        // The nested null-safe access stores null when the response carries no
                        // alert id, and Success is still posted.
                        priceAlertId = response?.priceAlert?.priceAlert?.priceAlertId
                        createPriceAlertResult.value = CreatePriceAlertResponse.Success
                    }

                    override fun onFailure(response: SHApiErrorResponse) {
                        super.onFailure(response)
                        priceAlertId = null
                        createPriceAlertResult.value = CreatePriceAlertResponse.Error(response.apiError)
                    }

                    override fun onResponse() {
                        createPriceAlertResult.value = CreatePriceAlertResponse.Loading
                    }
                }
            )
            // Returning here skips the trailing Error(null), which covers only a null event.
            return
        }
        // Reached only when event is null, so the Error carries no API error.
        createPriceAlertResult.value = CreatePriceAlertResponse.Error(null)
    }

    internal fun getPriceAlert(eventId: String?) {
        viewModelScope.launch {
            val shGuidUser = User.getInstance().userGuid ?: ""
            val priceAlert = getPriceAlertData.invoke(eventId.orEmpty(), shGuidUser)
            // Only a found alert updates priceAlertId, and a null result leaves any earlier stored
            // id in place.
            if (priceAlert != null) {
                priceAlertId = priceAlert.priceAlertId
                priceAlertResult.value = PriceAlertResponse.Enabled
            } else {
                priceAlertResult.value = PriceAlertResponse.Disabled
            }
        }
    }

    private fun getCountryCode(eventCountry: String?): String {
        return LocalizationConfigurationHelper.getLocalizationConfiguration(eventCountry).shMapping.currencyCode
    }

    private fun getEventCountry(event: Event): String {
        // Falls back to the device locale's country when the venue, its address or its country is
        // null.
        return event.venue?.address?.country ?: Locale.getDefault().country
    }

    internal fun deletePriceAlertNotification() {
        viewModelScope.launch {
            deletePriceAlert()
        }
    }

    private fun deletePriceAlert() {
        // Without a stored id, no request is sent and Error(null) is posted instead.
        priceAlertId?.let {
            deletePriceAlertResult.value = DeleteAlertResponse.Loading
            PriceAlertServices.deletePriceAlert(this, it, object : SHApiResponseListener<DeletePriceAlertResp>() {
                override fun onSuccess(response: DeletePriceAlertResp?) {
                    super.onSuccess(response)
                    priceAlertId = null
                    deletePriceAlertResult.value = DeleteAlertResponse.Success
                }

                // A failure keeps priceAlertId, so a later delete call uses the same id.
                override fun onFailure(response: SHApiErrorResponse) {
                    super.onFailure(response)
                    deletePriceAlertResult.value = DeleteAlertResponse.Error(response.apiError)
                }

                override fun onResponse() {
                    deletePriceAlertResult.value = DeleteAlertResponse.Loading
                }
            })
            return
        }
        deletePriceAlertResult.value = DeleteAlertResponse.Error(null)
    }

    //endregion

}
