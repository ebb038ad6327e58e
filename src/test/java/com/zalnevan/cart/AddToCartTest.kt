package com.zalnevan.cart

import com.zalnevan.checkout.cart.usecase.AddItemToCart
import com.zalnevan.checkout.cart.usecase.AddItemToCartResult
import com.zalnevan.checkout.cart.usecase.GetCart
import com.zalnevan.checkout.cart.usecase.data.CartDataStore
import com.zalnevan.checkout.cart.usecase.model.CartItem
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.CartRoutes
import com.zalnevan.standin.CheckoutRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/**
 * Add to cart, as the app's Koin-provided use cases do it for a guest: the cart is made on first use, the tickets
 * added are kept by the checkout GraphQL endpoint and the cached cart follows it; the cart's rules refuse a
 * listing already in the cart and a quantity under one, and leave the cart as it was.
 */
@RunWith(HostRunner::class)
class AddToCartTest {

    @Test
    fun ticketsAddedAreKeptAndDuplicatesAndEmptyQuantitiesAreRefused() = runBlocking {
        StandInServer.start(0).use { server ->
            CartRoutes.install(server)
            AppStart.pointAt(server)
            val getCart = KoinJavaComponent.get<GetCart>(GetCart::class.java)
            val addItemToCart = KoinJavaComponent.get<AddItemToCart>(AddItemToCart::class.java)
            val store = KoinJavaComponent.get<CartDataStore>(CartDataStore::class.java)

            // nothing cached yet: adding needs a cart first
            assertEquals(AddItemToCartResult.RETRIEVE_CART_FAILED,
                addItemToCart(listOf(CartItem(listingId = "L-100", eventId = "E-1", quantity = 2))))
            val cart = getCart(anonymousUser = true)!!
            assertEquals(0, cart.totalQuality)

            assertEquals(AddItemToCartResult.SUCCESS,
                addItemToCart(listOf(CartItem(listingId = "L-100", eventId = "E-1", quantity = 2))))
            assertEquals(AddItemToCartResult.SUCCESS,
                addItemToCart(listOf(CartItem(listingId = "L-200", eventId = "E-2", quantity = 3))))
            val kept = CheckoutRoutes.CARTS[cart.id]!!.items
            assertEquals(listOf("L-100", "L-200"), kept.map { it["product"].asJsonObject["id"].asString })
            assertEquals(listOf("E-1", "E-2"), kept.map { it["parent"].asJsonObject["id"].asString })
            val cached = store.getCachedCart()!!
            assertEquals(cart.id, cached.id)
            assertEquals(5, cached.totalQuality)
            assertEquals(listOf("L-100", "L-200"), cached.cartItems.map { it.listingId })

            // the same listing again, and no tickets at all: refused, the cart unchanged
            assertEquals(AddItemToCartResult.DUPLICATED_ITEM,
                addItemToCart(listOf(CartItem(listingId = "L-100", eventId = "E-1", quantity = 1))))
            assertEquals(AddItemToCartResult.LISTING_OR_QUANTITY_ERROR,
                addItemToCart(listOf(CartItem(listingId = "L-300", eventId = "E-3", quantity = 0))))
            assertEquals(2, CheckoutRoutes.CARTS[cart.id]!!.items.size)
            assertEquals(5, store.getCachedCart()!!.totalQuality)
        }
    }
}
