/*
 * Derives display values for one cart item from its legal restrictions and configuration. When a
 * local address is required and not disabled in config, it supplies a country filter and a
 * disclaimer flag. A non-empty terms message forces acknowledgement.
 */
package com.zalnevan.checkout.orderreview.view.adapters

import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem
import com.zalnevan.core.configuration.ConfigDataStore

class OrderReviewCartItemsViewModel(
    private val configDataStore: ConfigDataStore,
    private val item: OrderReviewCartItem,
) {
    val countryFilter: String?
        get() = if (isLocalAddressRequired) item.country else null

    /**
     * A null or empty event-level message falls back to the grouping-level message.
     */
    val termsMessage: String?
        get() = configDataStore.getTermsMessageForEventId(item.eventId).takeUnless { it.isNullOrEmpty() }
            ?: configDataStore.getTermsMessageForGroupingId(item.getGroupingId())

    val isForcedToAcknowledgeTerms get() = termsMessage.isNullOrEmpty().not()

    val isLocalAddressRequired: Boolean
        get() = item.legalRestrictions.attendeeTypeInfo.isLocalAddressRequired && configDataStore.isDisableLocalAddress().not()

    fun showLocalAddressDisclaimer(isLocalAddressProvided: () -> Boolean) =
        isLocalAddressRequired && isLocalAddressProvided().not()
}
