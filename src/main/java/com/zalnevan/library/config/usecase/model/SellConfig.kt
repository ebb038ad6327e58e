/*
 * Holds sell-flow settings, each resolved from this object's own field, then the parent
 * configuration's resolved value, then a fixed default. Every getter and computed property follows
 * that elvis chain, so a parent's answer already includes its own parents. Only null counts as
 * unset: an empty list or a false set here hides the parent's value. The two nested classes are
 * the element types of the barcode and learn-more lists.
 */
package com.zalnevan.library.config.usecase.model

class SellConfig : Config<SellConfig>() {
    // Parameters
    private var payPalDisclaimer: Int? = null
    private var showSeatsInfoNAOption: Boolean? = null
    private var manualBarcodesFlow: List<SHSellManualBarcodesFlow>? = null
    private var businessSellerMoreInfo: List<SHSellLearnMore>? = null
    private var bypassPrivateSeller: List<String>? = null
    private var nationalIdCountries: List<String>? = null
    private var showEstimatedTaxMessage: Boolean? = null
    private var enableConnectedDisclosure: Boolean? = null
    private var enableRestrictionsFeedback: Boolean? = null
    private var rowNameContainExclusion: List<String>? = null
    private var rowNameEqualExclusion: List<String>? = null
    private var seatNameContainExclusion: List<String>? = null
    private var seatNameEqualExclusion: List<String>? = null
    private var allowSpecialCharactersRowSeat: Boolean? = null
    private var showUPSDeliveryOptionAsTrackedDelivery: Boolean? = null
    private var eventIdsToDisableRelistingTicket: List<String>? = null
    private var eventIdsToHideRowSeat: List<String>? = null
    private var requireTicketFaceValue: Boolean? = null

    private var requireNationalId: Boolean? = null


    // Getters
    fun getPayPalDisclaimer(): Int =
        payPalDisclaimer ?: parentConfiguration?.getPayPalDisclaimer() ?: 0

    fun getShowSeatsInfoNAOption(): Boolean =
        showSeatsInfoNAOption ?: parentConfiguration?.getShowSeatsInfoNAOption() ?: false

    fun getManualBarcodesFlow(): List<SHSellManualBarcodesFlow> =
        manualBarcodesFlow ?: parentConfiguration?.getManualBarcodesFlow() ?: emptyList()

    /**
     * Backed by businessSellerMoreInfo, but the chain reads the parent's property of this name.
     */
    val businessSellerLearnMore: List<SHSellLearnMore>
        get() = businessSellerMoreInfo ?: parentConfiguration?.businessSellerLearnMore ?: emptyList()

    /**
     * Example: a child holding an empty list and a parent holding ["x"] gives an empty list,
     * because the elvis operator skips only null.
     */
    fun getBypassPrivateSeller(): List<String> =
        this.bypassPrivateSeller ?: parentConfiguration?.getBypassPrivateSeller() ?: emptyList<String>()

    fun getNationalIdCountries(): List<String> =
        nationalIdCountries ?: parentConfiguration?.getNationalIdCountries() ?: emptyList<String>()

    /**
     * The declared type is nullable, but the chain ends in false, so the result is never null.
     */
    fun getShowEstimatedTaxMessage(): Boolean? =
        showEstimatedTaxMessage ?: parentConfiguration?.getShowEstimatedTaxMessage() ?: false


    val isConnectedDisclosureEnabled: Boolean
        get() = enableConnectedDisclosure ?: parentConfiguration?.isConnectedDisclosureEnabled ?: false


    val isRestrictionsFeedbackEnabled: Boolean
        get() = enableRestrictionsFeedback ?: parentConfiguration?.isRestrictionsFeedbackEnabled ?: false


    /**
     * The four exclusion lists resolve independently, so a child may set the row lists and still
     * inherit the seat lists from its parent.
     */
    val rowNameContainExclusionList: List<String>
        get() = rowNameContainExclusion ?: parentConfiguration?.rowNameContainExclusionList ?: emptyList<String>()

    val rowNameEqualExclusionList: List<String>
        get() = rowNameEqualExclusion ?: parentConfiguration?.rowNameEqualExclusionList ?: emptyList<String>()

    val seatNameContainExclusionList: List<String>
        get() = seatNameContainExclusion ?: parentConfiguration?.seatNameContainExclusionList ?: emptyList<String>()

    val seatNameEqualExclusionList: List<String>
        get() = seatNameEqualExclusion ?: parentConfiguration?.seatNameEqualExclusionList ?: emptyList<String>()

    fun getRequireNationalId(): Boolean =
        requireNationalId ?: parentConfiguration?.getRequireNationalId() ?: false


    /**
     * Unlike the other flags here, this one defaults to true when neither this object nor any
     * parent sets it.
     */
    val isAllowSpecialCharactersRowSeat: Boolean
        get() = allowSpecialCharactersRowSeat ?: parentConfiguration?.isAllowSpecialCharactersRowSeat ?: true


    fun getShowUPSDeliveryOptionAsTrackedDelivery(): Boolean =
        showUPSDeliveryOptionAsTrackedDelivery ?: parentConfiguration?.getShowUPSDeliveryOptionAsTrackedDelivery() ?: false


    fun getEventIdsToDisableRelistingTicket(): List<String> =
        eventIdsToDisableRelistingTicket ?: parentConfiguration?.getEventIdsToDisableRelistingTicket()
        ?: emptyList<String>()


    fun getEventIdsToHideRowSeat(): List<String> =
        eventIdsToHideRowSeat ?: parentConfiguration?.getEventIdsToHideRowSeat() ?: listOf()

    fun getRequireTicketFaceValue(): Boolean =
        requireTicketFaceValue ?: parentConfiguration?.getRequireTicketFaceValue() ?: false

    /**
     * Element of the list from getManualBarcodesFlow, pairing a type string with a value string,
     * both read-only.
     */
    class SHSellManualBarcodesFlow {
        // Parameters
        val type: String = ""
        val value: String = ""
    }

    /**
     * Element of the businessSellerLearnMore list, pairing a country code with a URL string; the
     * class itself does no lookup by country.
     */
    class SHSellLearnMore {
        // Parameters
        val countryCode: String = ""
        val url: String = ""

    }
}
