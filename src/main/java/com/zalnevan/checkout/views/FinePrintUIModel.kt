/*
 * Bundles the checkout fine-print data and works out two display flags once, when the object is
 * built, from the constructor values.
 */
package com.zalnevan.checkout.views

import com.zalnevan.checkout.utils.hasSellerRestrictions
import com.zalnevan.checkout.utils.isFanProtectOnBuyerMessages
import com.zalnevan.core.models.BuyerMessage
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes
import com.zalnevan.location.rules.LocationRulesUk

class FinePrintUIModel(
    val buyerMessages: List<BuyerMessage>,
    val listingAttributeList: List<String>,
    val seatDisclosureAttrs: DynamicSeatTraitAttributes,
    val showRestrictions: Boolean,
    val fanProtectURL: String?,
    val sellerInformationUIModel: SellerInformationUIModel? = null,
    locationRulesUk: LocationRulesUk,
) {
    /**
     * locationRulesUk is used only here and is not kept as a property.
     */
    val hasSellerRestriction: Boolean =
        hasSellerRestrictions(locationRulesUk, listingAttributeList)
    val showFanProtectGuarantee: Boolean =
        showFanProtectGuarantee()

    private fun isFanProtectAlreadyShown(
        showRestrictions: Boolean,
        isFanProtectLinkOnText: Boolean,
    ): Boolean {
        return showRestrictions && isFanProtectLinkOnText
    }

    private fun showFanProtectGuarantee(): Boolean {
        val fanProtectLinkOnText = isFanProtectOnBuyerMessages(buyerMessages, fanProtectURL)
        // For example, showRestrictions true with the link found in a message gives false, while
        // showRestrictions false always gives true whatever the messages hold.
        return !(isFanProtectAlreadyShown(showRestrictions, fanProtectLinkOnText))
    }
}
