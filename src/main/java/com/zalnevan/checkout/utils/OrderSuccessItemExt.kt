/*
 * Builds the Firebase Analytics item parameters for a completed order and returns them as a
 * one-element Bundle array. The order item's own fields are combined with the price, genre and
 * inventory market that the caller supplies.
 */
package com.zalnevan.checkout.utils

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.zalnevan.checkout.models.OrderSuccessItem
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.tracking.utils.daysToEventToDouble
import com.zalnevan.tracking.utils.getEncodeBase64

fun OrderSuccessItem.getAnalyticsBundleProperties(
    price: Double?,
    genre: String?,
    inventoryMarket: String?,
    errorReporter: ErrorReporter
): Array<Bundle> {
    val tmp = Bundle().apply {
        // Prefixed ids go under the name and unique-id keys, with raw ids alongside them, so
        // listing 123 gives item name sh-listing-123 and item id 123.
        putString(FirebaseAnalytics.Param.ITEM_NAME, "sh-listing-$listingId")
        putString(FirebaseAnalytics.Param.ITEM_ID, listingId)
        putInt(FirebaseAnalytics.Param.QUANTITY, quantity)
        putString("event_id_unique", "sh-event-$eventId")
        putString("event_id", eventId)
        putDouble(
            "days_to_event",
            eventDateUtc.daysToEventToDouble(errorReporter)
        )
        putString("inventory_market", inventoryMarket)
        // Price is added only when known, so a null price leaves the key absent. A null genre or
        // market is still stored, as a null value under its key.
        price?.let { putDouble(FirebaseAnalytics.Param.PRICE, it) }
        putString(FirebaseAnalytics.Param.CURRENCY, currency)
        putString("genre", genre)
        // Uses the last category as the parent. A non-null empty list gives no parent.
        putString("parent_gcp_id", eventCategories?.lastOrNull()?.id?.toString())
        putString("gcp_tree", getCategoriesTreeForTracking())
        putString("country_code", country)
        putString("event_name", eventName.getEncodeBase64())
    }
    return arrayOf(tmp)
}
