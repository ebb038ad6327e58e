package com.zalnevan.checkout.shoppingcart.view.viewmodels

// Toggles the item: removes it if present, otherwise adds it.
fun <T> MutableSet<T>.update(item: T) {
    // The || short-circuits, so add runs only when remove returned false. The result is discarded.
    remove(item) || add(item)
}
