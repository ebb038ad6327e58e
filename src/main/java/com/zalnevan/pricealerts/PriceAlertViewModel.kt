/*
 * Backs a price-alert screen by fetching an event's listings, keeping the overall lowest ticket
 * price and per-zone statistics, and publishing the starting price for the user's chosen zones
 * through minAmount. fetchListings fills the shared lowestTicketPrice and zoneStats fields, so it
 * must complete before getStartingPriceForChosenZones can use zone data. Currency helpers convert
 * amounts between the event currency and the default currency only when
 * shouldCurrencyConversionBeApplied agrees. The remaining methods load venue configuration, decide
 * whether to show the static map, and forward analytics events tagged with the user's guid.
 */
package com.zalnevan.pricealerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.utils.applyCurrencyConversion
import com.zalnevan.checkout.utils.undoCurrencyConversion
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.core.models.Event
import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.inventory.usecase.GetVenueConfig
import com.zalnevan.inventory.usecase.GetVenueConfigResult
import com.zalnevan.inventory.usecase.model.VenueConfig
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.pricealerts.api.CreateGetListingsReq
import com.zalnevan.pricealerts.api.PriceAlertServices
import com.zalnevan.pricealerts.logging.PriceAlertsLogHelper
import com.zalnevan.pricealerts.models.ListingsResponse
import com.zalnevan.pricealerts.models.ZoneStats
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch

class PriceAlertViewModel(
    private val getVenueConfig: GetVenueConfig,
    private val getDefaultCurrency: GetDefaultCurrency,
    private val getCurrencyConversion: GetCurrencyConversion,
    private val configDataStore: ConfigDataStore,
    private val priceAlertsLogHelper: PriceAlertsLogHelper,
    private val user: User
) : ViewModel() {

    /**
     * Set only in the fetchListings success callback and null until then, so an empty zone set
     * publishes null before any successful fetch.
     */
    private var lowestTicketPrice: String? = null
    private var zoneStats: List<ZoneStats>? = null

    /**
     * Observed price text, rounded to two decimals, or null after a failed fetch or when no price
     * is known.
     */
    var minAmount = MutableLiveData<String?>()

    private fun getConvertedValue(value: AmountCurrency?): AmountCurrency? =
        value?.applyCurrencyConversion(
            getCurrencyConversion,
            getDefaultCurrency
        )

    /**
     * Returns the input unchanged, including null, when conversion does not apply.
     */
    fun convertToSelectedCurrency(value: AmountCurrency?): AmountCurrency? =
        if (shouldCurrencyConversionBeApplied(value?.currency)) getConvertedValue(value)
        else
            value

    private fun getConvertedValue(value: BigDecimal?, eventCurrency: String?): BigDecimal? =
        value?.applyCurrencyConversion(
            getCurrencyConversion,
            eventCurrency,
            getDefaultCurrency()
        )

    fun convertToSelectedCurrency(value: BigDecimal?, eventCurrency: String?): BigDecimal? =
        if (shouldCurrencyConversionBeApplied(eventCurrency)) getConvertedValue(
            value,
            eventCurrency
        )
        else
            value

    /**
     * Reverses a conversion from the default currency back to eventCurrency, and is reached only
     * through convertToEventCurrency.
     */
    private fun getNonConvertedValue(value: BigDecimal?, eventCurrency: String?): BigDecimal? =
        value?.undoCurrencyConversion(getCurrencyConversion, eventCurrency)

    private fun isAdvisoryCurrencyEnable(): Boolean = configDataStore.isShownAdvisoryCurrency()

    /**
     * HALF_EVEN rounds ties toward the even digit, so 12.345 becomes 12.34 while 12.355 becomes
     * 12.36.
     */
    private fun round(value: BigDecimal): BigDecimal = value.setScale(2, RoundingMode.HALF_EVEN)

    /**
     * Maps each section name to its minimum price, taken from the first two components of each
     * SectionMetaData; a later section with a duplicate name overwrites the earlier one.
     */
    fun buildFlatSectionStatsMap(sectionMetaDataList: Map<String, SectionMetaData>): Map<String, String?> {
        return hashMapOf<String, String?>().apply {
            sectionMetaDataList.values.forEach {
                val (sectionName, minPrice) = it
                put(sectionName, minPrice)
            }
        }
    }

    /**
     * Inverse of convertToSelectedCurrency, guarded by the same condition, so values pass through
     * unchanged whenever no conversion was applied.
     */
    fun convertToEventCurrency(value: BigDecimal?, eventCurrency: String?): BigDecimal? =
        if (shouldCurrencyConversionBeApplied(eventCurrency)) getNonConvertedValue(
            value,
            eventCurrency
        )
        else
            value

    /**
     * zones is not sent with the request; it is used only after the response arrives to choose the
     * price published to minAmount.
     */
    fun fetchListings(eventId: String, nativeVersion: String, zones: Set<String>) {

        val createGetListingsReq = CreateGetListingsReq().getListingsQuery(eventId, nativeVersion)

        PriceAlertServices.getListings(this, object : SHApiResponseListener<ListingsResponse>() {
            override fun onSuccess(listingsResponse: ListingsResponse?) {
                super.onSuccess(listingsResponse)
                // A null anywhere in this chain leaves lowestTicketPrice null.
                val lowestTicketPriceRaw =
                    listingsResponse?.pricingSummary?.minTicketPrice?.let { round(it) }

                lowestTicketPrice = lowestTicketPriceRaw?.toString()

                // When zone stats exist, the chosen zones decide minAmount; otherwise the overall
                // lowest price is published directly.
                listingsResponse?.zoneStats?.let { response ->
                    zoneStats = response
                    getStartingPriceForChosenZones(zones)
                } ?: run {
                    minAmount.value = lowestTicketPrice
                }
            }

            override fun onFailure(response: SHApiErrorResponse) {
                super.onFailure(response)
                // Clears the displayed price but keeps lowestTicketPrice and zoneStats from any
                // earlier success.
                minAmount.value = null
            }
        }, createGetListingsReq)
    }

    /**
     * Follows the same rule as the conversions: it returns the default currency code when amounts
     * are converted, and the event's own code otherwise.
     */
    fun getSelectedCurrencyCode(eventCurrency: String?): String? =
        if (shouldCurrencyConversionBeApplied(eventCurrency)) getDefaultCurrency() else eventCurrency

    /**
     * If zoneStats is still null, a non-empty zone set leaves minAmount unchanged.
     */
    fun getStartingPriceForChosenZones(zones: Set<String>) {
        if (zones.isEmpty()) {
            minAmount.value = lowestTicketPrice
            return
        }

        // Sentinel for the minimum search. For zones {A, B}, with A priced at 40.5 and B having no
        // price, the result is "40.50". If no selected zone has a price, the sentinel survives and
        // the overall lowest price is used instead.
        val maxValue = BigDecimal.valueOf(99999.99)
        var minTicketPrice: BigDecimal? = maxValue

        zoneStats?.let { response ->
            response.forEach { zone ->
                if (zones.contains(zone.zoneId)) {
                    minTicketPrice = if (zone.minTicketPrice != null) {
                        zone.minTicketPrice?.min(minTicketPrice)
                    } else {
                        minTicketPrice
                    }
                }
            }

            val minPriceForSelectedZones = when {
                minTicketPrice == maxValue -> lowestTicketPrice
                else -> round(minTicketPrice!!).toString()
            }

            minAmount.value = minPriceForSelectedZones
        }
    }

    /**
     * Returns the last path segment of the static image URL, so ".../maps/abc.png" gives
     * "abc.png"; it returns null when there is no URL.
     */
    fun getStaticURN(venueConfig: VenueConfig): String? =
        venueConfig.staticImageUrl?.substringAfterLast("/")

    /**
     * Runs in viewModelScope, so the logging is cancelled together with the ViewModel; a null
     * price is logged as 0.0.
     */
    fun logAddPriceAlert(event: Event, currencyCode: String?, ticketQty: Int, price: BigDecimal?) {
        viewModelScope.launch {
            priceAlertsLogHelper.logAddPriceAlert(
                user.userGuid,
                event,
                currencyCode,
                ticketQty,
                price?.toDouble() ?: 0.0
            )
        }
    }

    fun logEditPriceAlert(event: Event, currencyCode: String?, ticketQty: Int, price: BigDecimal?) {
        viewModelScope.launch {
            priceAlertsLogHelper.logEditPriceAlert(
                user.userGuid,
                event,
                currencyCode,
                ticketQty,
                price?.toDouble() ?: 0.0
            )
        }
    }

    fun logRemovePriceAlert(event: Event) {
        viewModelScope.launch {
            priceAlertsLogHelper.logRemovePriceAlert(user.userGuid, event)
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the log methods above that launch
     * coroutines.
     */
    fun logScreenView() {
        priceAlertsLogHelper.logScreenView(user.userGuid)
    }

    /**
     * All four checks must hold: advisory currency is enabled, the default currency is non-blank,
     * the event currency differs from the default, and a conversion exists for the event currency.
     * A null event currency always yields false.
     */
    fun shouldCurrencyConversionBeApplied(eventCurrency: String?): Boolean =
        isAdvisoryCurrencyEnable()
                && getDefaultCurrency()?.isNotBlank() == true
                && eventCurrency != getDefaultCurrency()
                && eventCurrency?.let { getCurrencyConversion.isCurrencyAvailable(it) } == true

    /**
     * Shows the static map when mapFormatId is missing or holds any value other than "5".
     */
    fun showStaticMap(venueConfig: VenueConfig): Boolean {
        return venueConfig.map?.get(JSON_PARAM_MAP_FORMAT_ID)?.asString != MAP_FORMAT_ID_DEFAULT_VALUE
    }

    /**
     * Emits only on success; a failure leaves the LiveData without a value, so observers receive
     * nothing.
     */
    fun toGetVenueConfig(venueConfigId: String): LiveData<VenueConfig> = liveData {
        when (val result = getVenueConfig(venueConfigId)) {
            is GetVenueConfigResult.Success -> emit(result.config)
            GetVenueConfigResult.Failure ->
                Unit
        }
    }

    companion object {
        const val JSON_PARAM_MAP_FORMAT_ID = "mapFormatId"
        const val MAP_FORMAT_ID_DEFAULT_VALUE = "5"
    }
}
