/*
 * Sends sell-flow analytics from the listing overview screen to SellLogHelper. Each method reads
 * the current user's GUID from the User singleton and adds data for one step, usually with the
 * sellInitiator value the caller passes. The class keeps no state of its own, so the methods may
 * be called in any order and any number of times.
 */
package com.zalnevan.sell.views.main

import androidx.lifecycle.ViewModel
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.Event
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.sell.SellLogHelper
import com.zalnevan.sell.models.FulfillmentSelection
import com.zalnevan.sell.models.NewListing

internal class ListingOverviewViewModel(
    private val sellLogHelper: SellLogHelper,
    private val errorReporter: ErrorReporter,
    private val configDataStore: ConfigDataStore
) : ViewModel() {

    /**
     * Beginning a publish is reported to three trackers in turn: the sell tracker, the Braze event
     * with site, country and language from the config store, and UxCam.
     */
    fun logBeginPublish(event: Event, sellInitiator: Int) {
        sellLogHelper.trackSellBeginPublish(
            User.getInstance().userGuid,
            event,
            sellInitiator,
            errorReporter
        )
        sellLogHelper.logBeginPublishBrazeEvent(
            User.getInstance(),
            event,
            configDataStore.getSiteId(),
            configDataStore.getCountryCode(),
            configDataStore.getLanguage(),
            errorReporter
        )
        sellLogHelper.logBeginPublishUxCameEvent()
    }


    fun logDeliverySelectionCompleted(
        fulfillmentSelection: FulfillmentSelection,
        mediumType: Int?,
        ticketsQty: Int,
        sellInitiator: Int
    ) {
        // mediumType 0 means the fulfillment is attached and 1 means delivery later; null or any
        // other value, such as 2, sets both flags to false.
        val isFulfillmentAttached = mediumType == 0
        val isDeliveredLater = mediumType == 1
        // The fifth argument is true when no fulfillment date was chosen, meaning the date is null
        // or "".
        sellLogHelper.trackSellListingAddFulfillment(
            User.getInstance().userGuid,
            fulfillmentSelection.fulfillmentType,
            isFulfillmentAttached,
            isDeliveredLater,
            fulfillmentSelection.fulfillmentDate.isNullOrEmpty(),
            ticketsQty,
            sellInitiator
        )
    }

    fun logTicketPriceCompleted(
        event: Event?,
        newListing: NewListing,
        sellInitiator: Int
    ) {
        // A missing seat price is logged as 0.0, not skipped.
        sellLogHelper.trackSellListingAddPrice(
            User.getInstance().userGuid,
            newListing.seatPrice?.toDouble() ?: 0.0,
            newListing.faceValues,
            event?.currencyCode,
            sellInitiator
        )
    }

    fun logTicketAccountInfoCompleted(
        newListing: NewListing,
        sellInitiator: Int
    ) {
        // Logs null as the payout type when no payout instrument or payment type is set.
        sellLogHelper.trackSellListingAddPayoutMethod(
            User.getInstance().userGuid,
            newListing.payoutPaymentInstrument?.paymentType?.value,
            sellInitiator
        )
    }

    fun logTicketDetailsCompleted(
        newListing: NewListing,
        sellInitiator: Int
    ) {
        // Feature and restriction lists are logged only as counts, with null counted as 0;
        // connections are passed whole.
        sellLogHelper.trackSellListingAddTicketDetails(
            User.getInstance().userGuid,
            newListing.featuresSelected?.size ?: 0,
            newListing.restrictionsSelected?.size ?: 0,
            newListing.connectionsSelected,
            sellInitiator
        )
    }

    fun logSellDenied(
        event: Event?,
        sellInitiator: Int,
    ) {
        // With no event, nothing is logged.
        event?.let {
            sellLogHelper.trackSellDenied(
                User.getInstance().userGuid,
                event,
                sellInitiator,
                errorReporter
            )
        }
    }

    fun logSellDeniedView() {
        sellLogHelper.trackSellDeniedScreenView(User.getInstance().userGuid)
    }

    /**
     * A null details value is logged as "unknown_error", so the tracker always gets a string.
     */
    fun logErrorCode(code: String, details: String?, sellInitiator: Int) {
        sellLogHelper.trackErrorUser(
            User.getInstance().userGuid,
            code,
            details ?: SELL_UNKNOWN_ERROR_VALUE,
            sellInitiator
        )
    }

    fun logScreenView() {
        sellLogHelper.trackSellListingOverviewScreenView(User.getInstance().userGuid)
    }


    /**
     * String values used as reasons in error and denial logging.
     */
    companion object {
        const val SELL_EXPIRED_LISTING_VALUE = "listing_expired"
        const val SELL_RESTRICTED_TO_BROKER_VALUE = "restricted_to_broker"
        const val SELL_RESTRICTED_TO_SELLER_VALUE = "restricted_to_seller"
        const val SELL_UNKNOWN_ERROR_VALUE = "unknown_error"
    }

}
