/*
 * Holds order-details page settings in which each unset value falls back to the same getter on
 * parentConfiguration, then to a fixed default of 0, an empty string, false or a message id. A
 * chain of configs resolves this way one level at a time, so the nearest level that set a value
 * wins.
 */
package com.zalnevan.library.config.usecase.model

class OrderDetailsPageConfig : Config<OrderDetailsPageConfig>() {

    private var serviceFeesTitle: Int? = null
    /**
     * With its own value null and the parent's set to 5, this returns 5; with no parent, it
     * returns 0.
     */
    fun getServiceFeesTitle(): Int =
        serviceFeesTitle ?: parentConfiguration?.getServiceFeesTitle() ?: 0

    private var orderDetailsUrgencyMessage: String? = null
    fun getOrderDetailsUrgencyMessage(): String =
        orderDetailsUrgencyMessage ?: parentConfiguration?.getOrderDetailsUrgencyMessage()
            ?: ""

    private var seatsTogetherNumbersMessage: String? = null
    /**
     * Unlike the other strings, an unset value here ends in DEFAULT_SEATS_TOGETHER_MESSAGE_ID
     * rather than an empty string.
     */
    fun getSeatsTogetherNumbersMessage(): String =
        seatsTogetherNumbersMessage ?: parentConfiguration?.getSeatsTogetherNumbersMessage()
            ?: DEFAULT_SEATS_TOGETHER_MESSAGE_ID

    private var hideAttendeesDisclosure: Boolean? = null
    val isHideAttendeesDisclosure: Boolean
        get() = hideAttendeesDisclosure
            ?: parentConfiguration?.isHideAttendeesDisclosure ?: false

    private var hideFees: Boolean? = null
    val isHideFees: Boolean
        get() = hideFees ?: parentConfiguration?.isHideFees ?: false

    private var showFeesDisclosure: String? = null
    fun getShowFeesDisclosure(): String =
        showFeesDisclosure ?: parentConfiguration?.getShowFeesDisclosure() ?: ""

    private var hideFeesDisclosure: String? = null
    fun getHideFeesDisclosure(): String =
        hideFeesDisclosure ?: parentConfiguration?.getHideFeesDisclosure() ?: ""

    companion object {
        private const val DEFAULT_SEATS_TOGETHER_MESSAGE_ID = "inventory_listing_seats_together"

        private const val HIDE_FEES_DISCLOSURE = "hideFeesDisclosure"
        private const val SHOW_FEES_DISCLOSURE = "showFeesDisclosure"
    }
}
