/*
 * Sends analytics when a listing has been published. logListingSuccessDetails turns the new
 * listing and its fulfillment choice into flags and counts, then sends the same values to two
 * tracking calls on SellLogHelper. The user comes from the User singleton, and site, country and
 * language come from ConfigDataStore. logListingSuccessView only records the screen view.
 */
package com.zalnevan.sell.views.success

import androidx.lifecycle.ViewModel
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.Event
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.sell.SellLogHelper
import com.zalnevan.sell.models.FulfillmentSelection
import com.zalnevan.sell.models.NewListing

class ListingSuccessViewModel(
    private val sellLogHelper: SellLogHelper,
    private val errorReporter: ErrorReporter,
    private val configDataStore: ConfigDataStore
) : ViewModel() {
    /**
     * Does nothing when event is null; otherwise it reports the listing details once through the
     * tracker and once as a Braze event.
     */
    fun logListingSuccessDetails(event: Event?, fulfillmentSelection: FulfillmentSelection?, newListing: NewListing, sellInitiator: Int) {
        if (event != null) {
            val isEticket: Boolean
            val isPaper: Boolean

            // Ticket medium 0 means e-ticket and 1 means paper; any other value sets both flags to
            // false.
            when (newListing.ticketMediumSelected) {
                0 -> {
                    isEticket = true
                    isPaper = false
                }
                1 -> {
                    isEticket = false
                    isPaper = true
                }
                else -> {
                    isEticket = false
                    isPaper = false
                }
            }

            // The flag from isNullOrEmpty is true when the fulfillment date is absent. A null seat
            // price is sent as 0.0, and null feature or restriction lists are sent as a count of
            // 0.
            sellLogHelper.trackSellListingSuccessDetails(User.getInstance().userGuid, event,
                fulfillmentSelection?.fulfillmentType, isEticket, isPaper, fulfillmentSelection?.fulfillmentDate.isNullOrEmpty(),
                newListing.quantity, newListing.seatPrice?.toDouble() ?: 0.0, newListing.faceValues,
                event.currencyCode, newListing.featuresSelected?.size ?: 0, newListing.restrictionsSelected?.size ?: 0,
                newListing.connectionsSelected, null, newListing.payoutPaymentInstrument.paymentType.value, sellInitiator, newListing.listingId, errorReporter
            )

            // Gets the same medium flags, date flag and price fallback as the call above, plus the
            // site, country and language from configuration.
            sellLogHelper.logPublishBrazeEvent(User.getInstance(), event, fulfillmentSelection?.fulfillmentType, isEticket, isPaper,
                fulfillmentSelection?.fulfillmentDate.isNullOrEmpty(), newListing.quantity, newListing.seatPrice?.toDouble()
                    ?: 0.0, newListing.faceValues, null, newListing.listingId,
                configDataStore.getSiteId(), configDataStore.getCountryCode(), configDataStore.getLanguage(), errorReporter)
        }
    }

    fun logListingSuccessView() {
        sellLogHelper.trackSellListingSuccessScreenView(User.getInstance().userGuid)
    }
}
