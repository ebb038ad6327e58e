/*
 * Builds AddItem entries carrying the currency and sends them in a single addItemToCartV4 call,
 * emitting LOADING first and then the mapped outcome. Unlike addToCartClicked, it never reads the
 * cart or updates an existing item.
 */
package com.zalnevan.buy.ticketdetails

import androidx.lifecycle.LiveDataScope
import com.zalnevan.checkout.shoppingcart.usecase.model.AddItem
import com.zalnevan.checkout.shoppingcart.usecase.usecases.AddItemsToCartResult
import com.zalnevan.inventory.BlendedManager

suspend fun LiveDataScope<CartActionResult>.addToCartClickedV4(
    blendedManager: BlendedManager,
    eventId: String,
    currency: String,
    quantity: Int,
    viewModel: TicketDetailsViewModel
) {
    emit(CartActionResult.LOADING)

    val cartItems = if (blendedManager.hasMultipleListings()) {
        // Only the listing id is required here; seats without one are skipped, and seat ids are
        // not used.
        blendedManager.listing().seats.mapNotNull { seat ->
            val listingId = seat.listingId

            listingId?.let {
                AddItem(
                    listingId = listingId,
                    eventId = eventId,
                    currency = currency,
                    quantity = quantity
                )
            }
        }
    } else {
        listOf(
            AddItem(
                listingId = blendedManager.mainListingId,
                eventId = eventId,
                currency = currency,
                quantity = quantity
            )
        )
    }
    val result = viewModel.addItemToCartV4(cartItems)
    // Success and the two named failures map directly; every other result becomes ERROR.
    val finalResult = when (result) {
        is AddItemsToCartResult.Success -> CartActionResult.SUCCESS
        is AddItemsToCartResult.Failure.MaxItems -> CartActionResult.MAX_ITEM_LIMIT_REACHED
        is AddItemsToCartResult.Failure.ListingOrQuantity -> CartActionResult.LISTING_OR_QUANTITY_ERROR
        else -> CartActionResult.ERROR

    }
    emit(finalResult)
}
