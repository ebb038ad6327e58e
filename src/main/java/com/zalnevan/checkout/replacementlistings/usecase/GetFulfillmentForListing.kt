package com.zalnevan.checkout.replacementlistings.usecase

import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingsServices
import com.zalnevan.checkout.replacementlistings.usecase.model.FulfillmentWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetFulfillmentForListing(private val replacementListingsServices: ReplacementListingsServices) {

    suspend operator fun invoke(listingId: String?, contactGuid: String?): GetFulfillmentResult {
        return withContext(Dispatchers.IO) {
            val fulfillmentResult =
                replacementListingsServices.getFulfillmentForListing(listingId, contactGuid)
            // Only a Success list is deduplicated. Any other result is returned as the service
            // gave it.
            if (fulfillmentResult is GetFulfillmentResult.Success) {
                GetFulfillmentResult.Success(
                    filterDuplicatesFulfillmentWindows(
                        fulfillmentResult.fulfillmentWindows
                    )
                )
            } else {
                fulfillmentResult
            }
        }
    }
}

/**
 * Removes duplicate fulfillment windows, keeping the first one found for each mapping.
 * @param fulfillmentWindows - list of [FulfillmentWindow] that might need to be filtered
 * @return new list of [FulfillmentWindow] that does not share the same mapping across elements of the list.
 */
private fun filterDuplicatesFulfillmentWindows(fulfillmentWindows: List<FulfillmentWindow>):
    MutableList<FulfillmentWindow> {
    // mutableMapOf keeps insertion order, so the output follows each name's first appearance. For
    // example, mapping names A, B, A give [first A, B]. An empty input gives an empty list.
    val fulfillmentWindowDict = mutableMapOf<String, FulfillmentWindow>()
    for (fulfillmentWindow in fulfillmentWindows) {
        val mapping = fulfillmentWindow.fulfillmentMethod.getMapping()
        // The first window for a mapping name wins, and later ones with the same name are dropped.
        if (!fulfillmentWindowDict.containsKey(mapping.name)) {
            fulfillmentWindowDict[mapping.name] = fulfillmentWindow
        }
    }

    return fulfillmentWindowDict.values.toMutableList()
}
