/*
 * Answers two checkout checks. One is whether restriction text gathered from buyer messages
 * contains a fan-protect URL. The other is whether any listing attribute is a UK seller-selected
 * restriction.
 */
@file:JvmName("FanProtectUtils")

package com.zalnevan.checkout.utils

import com.zalnevan.core.models.BuyerMessage
import com.zalnevan.core.util.EventUtils
import com.zalnevan.location.rules.LocationRulesUk

fun isFanProtectOnBuyerMessages(
    buyerMessages: List<BuyerMessage>,
    fanProtectURL: String?
): Boolean {
    return isFanProtectedLinkOnText(EventUtils.getRestrictions(buyerMessages), fanProtectURL)
}

fun hasSellerRestrictions(
    locationRulesUk: LocationRulesUk,
    listingAttributeList: List<String>,
) =
    listingAttributeList.any { locationRulesUk.hasUkSellerSelectedRestrictions(it) }

private fun isFanProtectedLinkOnText(
    text: String?,
    validURL: String?
): Boolean {
    // Plain substring test; a null URL or null text gives false.
    return validURL != null && text != null && text.contains(validURL)
}
