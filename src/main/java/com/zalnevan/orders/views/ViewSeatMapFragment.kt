/*
 * Shows a view-only seat map for one order. The event and order come from navigation arguments,
 * and the fragment forwards its lifecycle to an embedded map view. It then requests the venue
 * configuration for the event. On success with at least one configuration, the map is fed the
 * first configuration and the order's sections, then locked against interaction. The progress
 * dialog shown before the request is dismissed on map load, on map error, on an empty response or
 * on request failure. Each error ends in a non-cancellable alert whose button goes back.
 */
package com.zalnevan.orders.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.zalnevan.core.R
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.Event
import com.zalnevan.inventory.InventoryUtils
import com.zalnevan.inventory.api.GetVenueConfigByIdResp
import com.zalnevan.inventory.api.catalog.venues.CatalogVenueServices
import com.zalnevan.inventory.models.ExtendedVenueConfiguration
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.orders.extensions.setupToolBar
import com.zalnevan.orders.models.BuyerOrder
import com.zalnevan.seatmap.interfaces.SeatMapLoadingListener
import com.zalnevan.seatmap.views.SeatMapMapboxView
import com.zalnevan.uikit.utils.ViewUtils
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import org.koin.android.ext.android.inject

class ViewSeatMapFragment: Fragment() {

    internal val progressDialog: ZalneVanProgressDialog by inject()

    private val configDataStore: ConfigDataStore by inject()

    private lateinit var eventSeatMapView: SeatMapMapboxView

    private val args: ViewSeatMapFragmentArgs by navArgs()

    /**
     * Does nothing when the fragment has no activity; otherwise the alert's only exit is OK, which
     * triggers the activity's back handling.
     */
    internal fun showErrorAlert() {
        activity?.let {
            ZalneVanAlertDialog.Builder(it)
                    .message(R.string.global_backend_error_try_later)
                    .positive(R.string.global_ok) { _, _ -> it.onBackPressed() }
                    .cancellable(false)
                    .show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view: View = inflater.inflate(com.zalnevan.orders.R.layout.fragment_view_seat_map, container, false)
        eventSeatMapView = view.findViewById(com.zalnevan.orders.R.id.event_seatmap_view)
        // The map view needs the owner and its own onCreate before any data reaches it; onStart,
        // onStop and onDestroy below forward the remaining lifecycle calls.
        eventSeatMapView.setLifecycleOwner(this)
        eventSeatMapView.onCreate(savedInstanceState)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        eventSeatMapView.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        eventSeatMapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        eventSeatMapView.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        val title = resources.getString(com.zalnevan.orders.R.string.order_info_view_seat_map_title)
        setupToolBar(title)

        val event: Event? = args.argEventObject
        val order: BuyerOrder? = args.argOrderObject

        // Both arguments are required; if either is null, no request is made and only the error
        // alert appears.
        if (event != null && order != null) {
            progressDialog.showDialog(this, com.zalnevan.orders.R.id.seat_map_container)

            // Make the seat map a square as wide as the screen
            activity?.let {
                val layoutParams = eventSeatMapView.layoutParams
                // Width and height both use the screen width, so a 1080 px wide screen gives a
                // 1080 x 1080 map.
                layoutParams.height = ViewUtils.getScreenWidth(it)
                layoutParams.width = ViewUtils.getScreenWidth(it)

                eventSeatMapView.layoutParams = layoutParams
            }

            // The listener keeps the event and order so the success path can use them after the
            // response arrives.
            CatalogVenueServices.getVenueConfigurationForEvent(this, VenueConfigResponseListener(event, order), event.id)
        } else {
            showErrorAlert()
        }
    }

    inner class VenueConfigResponseListener(private val event: Event, private val order: BuyerOrder): SHApiResponseListener<GetVenueConfigByIdResp>() {

        override fun onSuccess(response: GetVenueConfigByIdResp) {
            if (response.venueConfigurations.isNotEmpty()) {
                // Only the first configuration is used, and the safe calls below pass nulls
                // through to the map if wrap yields null.
                val extendedVenueConfiguration = ExtendedVenueConfiguration.wrap(response.venueConfigurations[0])

                eventSeatMapView.setData(
                    event.id,
                    event.name,
                    extendedVenueConfiguration?.venueId,
                    extendedVenueConfiguration?.id,
                    extendedVenueConfiguration?.version,
                    null,
                    InventoryUtils.hasTicketRecommendation(extendedVenueConfiguration) && configDataStore.isShowTicketScore(),
                    true
                )

                // Set after setData; either outcome of the map load dismisses the dialog, and an
                // error also shows the alert.
                eventSeatMapView.setSeatMapLoadingListener(object: SeatMapLoadingListener {
                    override fun onLoadingComplete() {
                        progressDialog.dismissDialog()
                    }

                    override fun onLoadingError() {
                        progressDialog.dismissDialog()
                        showErrorAlert()
                    }

                })

                // A missing image URL becomes an empty string in both branches.
                if (InventoryUtils.shouldShowStaticMap(extendedVenueConfiguration)) {
                    eventSeatMapView.initializeStaticMap(extendedVenueConfiguration?.staticImageUrl ?: "")
                } else {
                    eventSeatMapView.setStaticVenueUrl(extendedVenueConfiguration?.staticImageUrl ?: "")
                }

                eventSeatMapView.hidePriceBubble()
                val sections: MutableMap<String, String> = hashMapOf()

                // Entries are keyed by section id, so several items in the same section collapse
                // into one entry, with the last item's name kept.
                for (item in order.orderItems) {
                    val sectionId = item.sectionId
                    val sectionName = item.section
                    sections[sectionId] = sectionName
                }
                eventSeatMapView.setSections(sections, null)
                eventSeatMapView.setSectionSelectionMode()
                // With section selection mode on and interaction off, the highlighted sections are
                // shown but the user cannot change them.
                eventSeatMapView.setInteractionEnabled(false)
            } else {
                // An empty configuration list is handled the same way as a failed request.
                progressDialog.dismissDialog()
                showErrorAlert()
            }
        }

        override fun onFailure(response: SHApiErrorResponse) {
            progressDialog.dismissDialog()
            showErrorAlert()
        }
    }

}
