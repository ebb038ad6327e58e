/*
 * Holds the state of a price alert zone map screen. loadExtras fills the fields from a Bundle, and
 * fetchListings then requests the event's listings and sets minAmount to the lowest price among
 * the chosen zones, or to the event's lowest price. isListingsLoaded turns true once a successful
 * response is handled. Amounts are converted to the default currency only when the conversion flag
 * is set. The event must be set by loadExtras before fetchListings runs, since reading an unset
 * lateinit property throws.
 */
package com.zalnevan.pricealerts

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnevan.checkout.utils.applyCurrencyConversion
import com.zalnevan.core.models.Event
import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.inventory.usecase.model.VenueConfig
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.pricealerts.api.CreateGetListingsReq
import com.zalnevan.pricealerts.api.PriceAlertServices
import com.zalnevan.pricealerts.models.ListingsResponse
import com.zalnevan.pricealerts.models.ZoneStats
import java.math.BigDecimal
import java.math.RoundingMode

internal class PriceAlertMapViewModel(
    private val getDefaultCurrency: GetDefaultCurrency,
    private val getCurrencyConversion: GetCurrencyConversion
) : ViewModel() {
    lateinit var event: Event
    var availableSectionDataMap: Map<String, SectionMetaData> = hashMapOf()
    var selectedZones: HashSet<String> = hashSetOf()
    lateinit var venueConfig: VenueConfig
    var minAmount: MutableLiveData<String> = MutableLiveData()
    lateinit var originalCurrencyCode: String
    lateinit var currencyCode: String
    lateinit var currencySymbol: String
    lateinit var originalMaxPrice: String
    var isCurrencyConversionApplied: Boolean = false

    private var zoneStats: List<ZoneStats>? = null
    private var lowestTicketPrice: String? = null

    var isListingsLoaded: MutableLiveData<Boolean> = MutableLiveData(false)

    fun loadExtras(extras: Bundle) {
        // A missing key gives null, and casting null to these non-null types throws, so the caller
        // must supply the zones, event and venue config.
        selectedZones = extras.getSerializable(SELECTED_ZONES_DATA_PARAM) as HashSet<String>
        event = extras.getSerializable(EVENT_DATA_PARAM) as Event
        venueConfig = extras.getSerializable(VENUE_CONFIG_DATA_PARAM) as VenueConfig
        // Missing strings become empty strings, so these lateinit properties are always set after
        // loadExtras.
        originalCurrencyCode = extras.getString(ORIGINAL_CURRENCY_CODE_DATA_PARAM) ?: ""
        currencyCode = extras.getString(CURRENCY_CODE_DATA_PARAM) ?: ""
        currencySymbol = extras.getString(CURRENCY_SYMBOL_DATA_PARAM) ?: ""
        minAmount.value = extras.getString(MIN_AMOUNT_DATA_PARAM) ?: ""
        originalMaxPrice = extras.getString(ORIGINAL_MAX_PRICE_DATA_PARAM) ?: ""
        // Defaults to false, so without this flag convertToSelectedCurrency returns values
        // unchanged.
        isCurrencyConversionApplied = extras.getBoolean(CURRENCY_CONVERSION_APPLIED_DATA_PARAM, false)
    }

    /**
     * Fetches the listings of the current [Event] and updates the minimum amount
     * for the given zones.
     */
    fun fetchListings(nativeVersion: String, zones: Set<String>) {
        val listingsQuery = CreateGetListingsReq().getListingsQuery(event.id, nativeVersion)
        PriceAlertServices.getListings(this, object : SHApiResponseListener<ListingsResponse?>() {

            override fun onSuccess(response: ListingsResponse?) {
                super.onSuccess(response)
                // Rounded to two decimals and kept as the fallback for
                // getStartingPriceForChosenZones. For example, 12.345 becomes "12.34".
                lowestTicketPrice = response?.pricingSummary?.minTicketPrice?.round()?.toString()
                if (response?.zoneStats != null) {
                    // Cached, so later calls to getStartingPriceForChosenZones with other zones
                    // reuse these stats without another request.
                    zoneStats = response.zoneStats
                    getStartingPriceForChosenZones(zones)
                } else {
                    minAmount.value = lowestTicketPrice
                }
                // Set only on success, so a failed request leaves this flag unchanged.
                isListingsLoaded.value = true
            }

            override fun onFailure(response: SHApiErrorResponse) {
                super.onFailure(response)
                // A null minAmount tells observers that no starting price is available after a
                // failed request.
                minAmount.value = null
            }
        }, listingsQuery)
    }

    /**
     * Sets [minAmount] to the lowest ticket price of the chosen zones, falling back to the
     * lowest ticket price of the event when no chosen zone has a price.
     */
    fun getStartingPriceForChosenZones(zones: Set<String>) {
        // With no zones chosen, the event-wide lowest price is used even if zone stats were never
        // loaded.
        if (zones.isEmpty()) {
            minAmount.value = lowestTicketPrice
            return
        }

        // This start value marks "no price found". It is left unchanged when no chosen zone has a
        // minTicketPrice. For example, chosen zones {A, B} with A at 45.50, B without a price and
        // unchosen C at 30 give "45.50".
        var minAppliedPrice: BigDecimal = BigDecimal.valueOf(99999.99)
        // While zoneStats is null, for example before any successful fetch, minAmount is left as
        // it was.
        zoneStats?.let { stats ->
            stats.forEach { zone ->
                if (zones.contains(zone.zoneId)) {
                    zone.minTicketPrice?.let { minAppliedPrice = it.min(minAppliedPrice) }
                }
            }
            minAmount.value = if (minAppliedPrice == BigDecimal.valueOf(99999.99)) lowestTicketPrice else minAppliedPrice.round().toString()
        }
    }

    private fun BigDecimal.round(): BigDecimal {
        // HALF_EVEN rounds ties to the even digit, so 2.345 becomes 2.34 and 2.355 becomes 2.36.
        return setScale(2, RoundingMode.HALF_EVEN)
    }

    fun buildFlatSectionStatsMap(sectionMetaDataList: Map<String, SectionMetaData>): Map<String, String?> {
        val flatList = hashMapOf<String, String?>()
        // The input map's keys are ignored, and each entry is re-keyed by its first destructured
        // component. A later entry with the same id overwrites an earlier one.
        sectionMetaDataList.values.forEach { (id, priceText) ->
            flatList[id] = priceText
        }
        return flatList
    }

    /**
     * Converts the value from the event currency to the default currency.
     * @param value [BigDecimal] value that needs to be converted
     * @param eventCurrency currency code of the event
     */
    private fun getConvertedValue(value: BigDecimal?, eventCurrency: String?): BigDecimal? {
        return value?.applyCurrencyConversion(
            getCurrencyConversion, eventCurrency, getDefaultCurrency()
        )
    }

    fun convertToSelectedCurrency(value: BigDecimal?, eventCurrency: String?): BigDecimal? {
        // A null value stays null on both branches.
        return if (isCurrencyConversionApplied) {
            getConvertedValue(value, eventCurrency)
        } else value
    }

    fun getStaticURN(venueConfig: VenueConfig): String? {
        // "a/b/c.png" gives "c.png", and a URL without a slash is returned whole.
        return venueConfig.staticImageUrl?.substringAfterLast("/")
    }

    fun showStaticMap(venueConfig: VenueConfig): Boolean {
        // A missing format id also differs from the default value, so the static map is shown in
        // that case too.
        return venueConfig.map[JSON_PARAM_MAP_FORMAT_ID]?.asString != MAP_FORMAT_ID_DEFAULT_VALUE
    }

    companion object {
        /**
         * These keys must match the ones the caller uses when it fills the Bundle read by
         * loadExtras.
         */
        const val VENUE_CONFIG_DATA_PARAM = "venue_config"
        const val EVENT_DATA_PARAM = "event"
        const val SELECTED_ZONES_DATA_PARAM = "selected_zones"
        const val ORIGINAL_CURRENCY_CODE_DATA_PARAM = "original_currency_code"
        const val ORIGINAL_MAX_PRICE_DATA_PARAM = "original_max_price"
        const val CURRENCY_CODE_DATA_PARAM = "currency_code"
        const val CURRENCY_SYMBOL_DATA_PARAM = "currency_symbol"
        const val MIN_AMOUNT_DATA_PARAM = "min_amount"
        const val CURRENCY_CONVERSION_APPLIED_DATA_PARAM = "currrency_conversion_applied"
        const val MAP_FORMAT_ID_DEFAULT_VALUE = "5"
        const val JSON_PARAM_MAP_FORMAT_ID = "mapFormatId"
    }
}
