/*
 * Shows a venue seat map in zone-selection mode so the user can pick zones for a price alert,
 * shows the lowest ticket price for the current pick, and returns the chosen zones as a fragment
 * result. Arguments packed by newInstance are loaded into PriceAlertMapViewModel in onCreate.
 * onCreateView binds the views and starts fetching listings, and the map is configured only once
 * isListingsLoaded emits true. Map selections, by section or by zone, rewrite
 * viewModel.selectedZones and request a new starting price, which comes back through minAmount to
 * setStartingPrice. The map view's own lifecycle calls are forwarded from onCreateView, onStart,
 * onStop and onDestroyView.
 */
package com.zalnevan.pricealerts

import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.ApplicationUtils
import com.zalnevan.core.util.StringOperationsUtils
import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData
import com.zalnevan.inventory.usecase.model.VenueConfig
import com.zalnevan.seatmap.interfaces.SeatMapViewListener
import com.zalnevan.seatmap.views.SeatMapMapboxView
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.math.BigDecimal
import java.math.RoundingMode

class PriceAlertMapFragment : ZalneVanFragment() {

    companion object {
        /**
         * Builds the fragment with every input in its arguments bundle; onCreate hands that bundle
         * to viewModel.loadExtras. The request key has a default, so callers that listen on
         * "PRICE_ALERT_MAP_DEFAULT_REQUEST_KEY" can omit it.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
                requestKey: String = "PRICE_ALERT_MAP_DEFAULT_REQUEST_KEY",
                selectedZones: HashSet<String>,
                event: Event,
                venueConfig: VenueConfig,
                minAmount: String?,
                originalCurrencyCode: String?,
                currencyCode: String?,
                currencySymbol: String?,
                originalMaxPrice: String?,
                isCurrencyConversionApplied: Boolean): PriceAlertMapFragment {
            return PriceAlertMapFragment().apply {
                arguments = Bundle().apply {
                    // Stored so that completeZonesSelection can address its result to the listener
                    // registered under the same key.
                    putString(EXTRA_REQUEST_KEY, requestKey)
                    putSerializable("selected_zones", selectedZones)
                    putSerializable("event", event)
                    putSerializable("venue_config", venueConfig)
                    putSerializable("min_amount", minAmount)
                    putSerializable("original_currency_code", originalCurrencyCode)
                    putSerializable("currency_code", currencyCode)
                    putSerializable("currency_symbol", currencySymbol)
                    putSerializable("original_max_price", originalMaxPrice)
                    putSerializable("currrency_conversion_applied", isCurrencyConversionApplied)
                }
            }
        }

        const val TAG = "PriceAlertMapDialogFragment"
        private const val EXTRA_REQUEST_KEY = "EXTRA_REQUEST_KEY"
    }

    private val viewModel by viewModel<PriceAlertMapViewModel>()
    private lateinit var seatMapMapboxView: SeatMapMapboxView
    private lateinit var selectAllZonesCheckbox: CheckBox
    private lateinit var ticketStartingPrice: TextView
    private lateinit var selectZonesButton: Button

    /**
     * Publishes the result code, the minimum price string and the current selectedZones under the
     * caller's request key. Without arguments the key falls back to an empty string. Its only
     * caller passes 1 as the code.
     */
    private fun completeZonesSelection(resultValue: Int, minTicketPrice: String?) {
        val requestKey = arguments?.getString(EXTRA_REQUEST_KEY) ?: ""
        setFragmentResult(requestKey, bundleOf(
                "PRICE_ALERT_MAP_RESULT_KEY_CODE" to resultValue,
                "PRICE_ALERT_MAP_RESULT_KEY_VALUE_CODE" to minTicketPrice,
                "PRICE_ALERT_MAP_RESULT_KEY_SELECTED_ZONES_CODE" to viewModel.selectedZones
        ))
    }

    /**
     * Runs only after listings have loaded. Map data is set before the checkbox listener is
     * attached.
     */
    private fun initSeatMapView() {
        seatMapMapboxView.isVisible = true
        setSeatMapData()
        setCheckboxListener()
    }

    private fun setCheckboxListener() {
        // Checking selects every zone on the map; unchecking clears the section selection instead
        // of restoring the earlier pick.
        selectAllZonesCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) seatMapMapboxView.selectAllZones() else seatMapMapboxView.resetSearchSectionIds()
        }
    }

    private fun setSeatMapData() {
        // The listener is registered before setData and map initialisation, so callbacks raised
        // during setup are not lost.
        setSeatMapListener()

        with(viewModel) {
            with(event) {
                seatMapMapboxView.setData(id, name, venue?.id, venue?.venueConfigId,
                        viewModel.venueConfig.version.toString(), viewModel.venueConfig.sectionZoneMetas, false, true)
            }
            seatMapMapboxView.setZoneSelectionMode()
            when {
                // A static map starts only when getStaticURN returns a value. The interactive map
                // starts only when staticImageUrl is present. Otherwise the map view gets data but
                // is never initialised.
                viewModel.showStaticMap(venueConfig) -> {
                    val staticURN = getStaticURN(venueConfig)
                    staticURN?.let { seatMapMapboxView.initializeStaticMap(it) }
                }
                else -> {
                    venueConfig.staticImageUrl?.let { url ->
                        seatMapMapboxView.setStaticVenueUrl(url)
                        seatMapMapboxView.initializeInteractiveMap(false)
                    }
                }
            }
        }
    }

    private fun setSeatMapListener() {
        seatMapMapboxView.setListener(object : SeatMapViewListener {
            // Translates section ids into zone ids through availableSectionDataMap, filled earlier
            // by handleSections. A section absent from that map contributes nothing. For example,
            // sections "101" and "102" in zone "Z1" plus an unknown "999" yield only "Z1" entries.
            override fun filterListingsBySections(selectedSections: Set<String>) {
                viewModel.selectedZones.clear()
                selectedSections.forEach {
                    val zoneId: String? = viewModel.availableSectionDataMap[it]?.zoneId
                    zoneId?.let { zoneId ->
                        if (viewModel.availableSectionDataMap.containsKey(it)) {
                            viewModel.selectedZones.add(zoneId)
                        }
                    }
                }
                seatMapMapboxView.hideToggleMenu()
                // The price request uses the rebuilt selection; its answer comes back through the
                // minAmount observer.
                viewModel.getStartingPriceForChosenZones(viewModel.selectedZones)
                selectZonesButton.isEnabled = true
            }

            // Zone taps replace the whole selection with the given set rather than merging into
            // it.
            override fun filterListingsByZones(zones: Set<String>) {
                viewModel.selectedZones.clear()
                viewModel.selectedZones.addAll(zones)
                seatMapMapboxView.hideToggleMenu()
                viewModel.getStartingPriceForChosenZones(viewModel.selectedZones)
                selectZonesButton.isEnabled = true
            }

            // The section map is kept for later section-to-zone lookups, and the select-all
            // checkbox first becomes visible here. Zones passed in through the arguments are then
            // highlighted again on the map.
            override fun handleSections(sectionDataMap: MutableMap<String, SectionMetaData>) {
                viewModel.availableSectionDataMap = sectionDataMap
                selectAllZonesCheckbox.isVisible = true
                seatMapMapboxView.setSections(viewModel.buildFlatSectionStatsMap(sectionDataMap), null)
                seatMapMapboxView.selectZones(ArrayList(viewModel.selectedZones))
                selectZonesButton.isEnabled = true
            }
        })
    }

    /**
     * Converts the raw price into the selected currency and rounds it to two decimals with
     * HALF_EVEN. For example, 12.345 becomes 12.34 and 12.355 becomes 12.36. If the conversion
     * gives null, the price shown is 0. A non-numeric string makes the BigDecimal constructor
     * throw NumberFormatException.
     */
    private fun setStartingPrice(minTicketPrice: String?) {
        // A missing amount may also arrive as the literal text "null"
        if (minTicketPrice.isNullOrBlank() || minTicketPrice == "null") {
            ticketStartingPrice.text = resources.getString(R.string.price_alerts_tickets_unavailable)
        } else {
            val price = viewModel.convertToSelectedCurrency(BigDecimal(minTicketPrice), viewModel.originalCurrencyCode)
            val minPrice = price?.setScale(2, RoundingMode.HALF_EVEN) ?: BigDecimal.ZERO
            // With no zones chosen the singular phrase is used; otherwise the plural resource is
            // picked by the zone count.
            val spanned: Spanned = if (viewModel.selectedZones.isEmpty()) {
                StringOperationsUtils.converToHtml(String.format(resources.getString(R.string.price_alerts_tickets_starting_at),
                        viewModel.currencySymbol, minPrice))
            } else {
                StringOperationsUtils.converToHtml(String.format(
                        resources.getQuantityString(R.plurals.price_alerts_zones_tickets_starting_at,
                                viewModel.selectedZones.size, viewModel.currencySymbol, minPrice)))
            }
            ticketStartingPrice.text = spanned
        }
    }

    private fun setupViewModel() {
        // The observer is attached before the fetch starts, so the first delivered price is shown.
        viewModel.minAmount.observe(viewLifecycleOwner, Observer { setStartingPrice(it) })
        val version = ApplicationUtils.getRawAppVersionName(context)
        viewModel.fetchListings(version, viewModel.selectedZones)
        // The map is built only on a true emission; a false emission leaves it hidden.
        viewModel.isListingsLoaded.observe(viewLifecycleOwner, Observer {
            if (it) initSeatMapView()
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        zalneVanActivity.setupToolbar(R.string.price_alert_select_zones)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is asked to rebuild its options menu both when this fragment attaches
        // and when it detaches.
        activity?.invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be filled before onCreateView, which reads its event, venueConfig
        // and selectedZones.
        arguments?.apply { viewModel.loadExtras(this) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.price_alert_map_fragment, container, false)
        seatMapMapboxView = rootView.findViewById(R.id.price_alert_seatmap_mapbox_view)
        selectAllZonesCheckbox = rootView.findViewById(R.id.price_alert_select_all_zone_checkbox)
        ticketStartingPrice = rootView.findViewById(R.id.price_alert_min_ticket_textview)
        selectZonesButton = rootView.findViewById(R.id.select_zones_button)
        // The button sends whatever minAmount holds at the moment of the tap, which may still be
        // null.
        selectZonesButton.setOnClickListener { completeZonesSelection(1, viewModel.minAmount.value) }
        // The map view's lifecycle begins with the view, not the fragment, and is ended in
        // onDestroyView.
        seatMapMapboxView.onCreate(savedInstanceState)
        seatMapMapboxView.setLifecycleOwner(this)
        setupViewModel()
        return rootView
    }

    override fun onDestroyView() {
        // Teardown is tied to the view's onDestroyView, matching onCreate being called from
        // onCreateView.
        seatMapMapboxView.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        activity?.invalidateOptionsMenu()
    }

    override fun onStart() {
        super.onStart()
        seatMapMapboxView.onStart()
    }

    override fun onStop() {
        super.onStop()
        seatMapMapboxView.onStop()
    }
}
