/*
 * Turns the current blended listing into cart items and either adds them to the cart or updates an
 * item already there, emitting LOADING into the LiveData scope before the outcome. With multiple
 * listings each seat becomes its own seat-typed item; otherwise one item for the main listing is
 * built. The cart fetched through the view model decides between the add and update paths, and
 * each use-case result is mapped onto a CartActionResult.
 */
package com.zalnevan.buy.ticketdetails

import androidx.lifecycle.LiveDataScope
import com.zalnevan.checkout.cart.usecase.AddItemToCartResult
import com.zalnevan.checkout.cart.usecase.UpdateItemInCartResult
import com.zalnevan.checkout.cart.usecase.model.CartItem
import com.zalnevan.checkout.cart.usecase.model.ItemType
import com.zalnevan.inventory.BlendedManager

suspend fun LiveDataScope<CartActionResult>.addToCartClicked(
    blendedManager: BlendedManager,
    eventId: String,
    quantity: Int,
    viewModel: TicketDetailsViewModel
) {
    emit(CartActionResult.LOADING)

    // Seats missing a listing id or a seat id are dropped, so this list can end up empty.
    val cartItems = if (blendedManager.hasMultipleListings()) {
        blendedManager.listing().seats.mapNotNull { seat ->
            val listingId = seat.listingId
            val seatId = seat.ticketSeatId

            if (listingId == null || seatId == null) null
            else CartItem(
                itemId = seatId,
                listingId = listingId,
                eventId = eventId,
                quantity = quantity,
                itemType = ItemType.SEAT
            )
        }
    } else {
        listOf(
            CartItem(
                listingId = blendedManager.mainListingId,
                eventId = eventId,
                quantity = quantity
            )
        )
    }
    // The argument is true only when the user is not logged in.
    val cartV2 = viewModel.getCart(!viewModel.user.isLoggedIn())
    val currencyCode = blendedManager.currencyCode
    // Only add when a cart was retrieved and holds no item of the main listing; otherwise update the existing item
    if (cartV2?.cartItems?.filter { it.listingId == blendedManager.mainListingId }?.isEmpty() == true) {
        // Duplicated items, cart retrieval failures and unknown errors all collapse into the
        // generic ERROR.
        when (viewModel.addItemToCart(cartItems, currencyCode)) {
            AddItemToCartResult.SUCCESS -> emit(CartActionResult.SUCCESS)
            AddItemToCartResult.RETRIEVE_CART_FAILED -> emit(CartActionResult.ERROR)
            AddItemToCartResult.DUPLICATED_ITEM -> emit(CartActionResult.ERROR)
            AddItemToCartResult.MAX_ITEM_LIMIT_REACHED -> emit(CartActionResult.MAX_ITEM_LIMIT_REACHED)
            AddItemToCartResult.LISTING_OR_QUANTITY_ERROR -> emit(CartActionResult.LISTING_OR_QUANTITY_ERROR)
            AddItemToCartResult.UNKNOWN_ERROR -> emit(CartActionResult.ERROR)
        }
    } else {
        // Only the first new item's listing id is matched against the cart; a null cart or no
        // match leaves nothing to update, so the elvis below emits ERROR.
        val actualListingId = cartItems.firstOrNull()?.let { newItem -> cartV2?.cartItems?.filter { it.listingId == newItem.listingId } }
        // Every built item carries the quantity argument, so for quantity 3 this reads 3 back; the
        // fallback applies only when the seat list came out empty.
        val updatedQuantity = cartItems.firstOrNull()?.quantity ?: quantity
        actualListingId?.firstOrNull()?.let { existingItem ->
            val updatedCartItem = CartItem(
                    itemId = existingItem.itemId,
                    listingId = existingItem.listingId,
                    eventId = existingItem.eventId,
                    quantity = updatedQuantity
                )

            when (viewModel.updateItemInCart(updatedCartItem)) {
                UpdateItemInCartResult.SUCCESS -> emit(CartActionResult.SUCCESS)
                UpdateItemInCartResult.RETRIEVE_CART_FAILED -> emit(CartActionResult.ERROR)
                UpdateItemInCartResult.LISTING_OR_QUANTITY_ERROR -> emit(CartActionResult.LISTING_OR_QUANTITY_ERROR)
                UpdateItemInCartResult.UNKNOWN_ERROR -> emit(CartActionResult.ERROR)
            }
        } ?: emit(CartActionResult.ERROR)
    }
}
