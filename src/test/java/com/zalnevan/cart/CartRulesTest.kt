package com.zalnevan.cart

import com.zalnevan.checkout.cart.data.utils.convertToItemStatus
import com.zalnevan.checkout.cart.data.utils.convertToListingItem
import com.zalnevan.checkout.cart.data.utils.getCartItems
import com.zalnevan.checkout.cart.usecase.IsCartEnabled
import com.zalnevan.checkout.cart.usecase.model.Item
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCart
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView
import com.zalnevan.experiences.checkout.graphql.type.ShoppingItemStatus
import com.zalnevan.library.experiments.usecase.ExperimentsDataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the cart jobs rest on: a cart line counts as available only when the endpoint says so; the quantities
 * a line offers come from its listing's split vector, else the line's own quantity; the cart is offered only for
 * US events (or when no country is known) and only while the experiment is on; a line that comes without its event
 * is left out of the cart's items, and the others are kept.
 */
class CartRulesTest {

    private fun listing(splitVector: String?) =
        ShoppingCartItemView.Listing(splitVector = splitVector, localizedSectionName = "Balcony 104",
            products = listOf(ShoppingCartItemView.Product1(row = "F", seat = "7", section = "104", ga = null), null),
            traits = null)

    @Test
    fun lineStatusSplitsAndWhereTheCartIsOffered() {
        assertEquals(Item.ShoppingItemStatus.Available, ShoppingItemStatus.AVAILABLE.convertToItemStatus())
        assertEquals(Item.ShoppingItemStatus.Unavailable, ShoppingItemStatus.UNAVAILABLE.convertToItemStatus())
        assertEquals(Item.ShoppingItemStatus.Unavailable, ShoppingItemStatus.UNKNOWN__.convertToItemStatus())
        assertEquals(Item.ShoppingItemStatus.Unavailable, (null as ShoppingItemStatus?).convertToItemStatus())

        val split = listing("2,4").convertToListingItem(3)
        assertEquals(listOf("2", "4"), split.splitVector)
        assertEquals("Balcony 104", split.localizedSectionName)
        // the null seat entry is dropped; a seat without a GA flag is not general admission
        assertEquals(1, split.seats.size)
        assertFalse(split.seats[0].ga)
        assertEquals(listOf("3"), listing("").convertToListingItem(3).splitVector)
        assertEquals(listOf("1"), (null as ShoppingCartItemView.Listing?).convertToListingItem(null).splitVector)

        fun experiments(cartOn: Boolean) = object : ExperimentsDataStore {
            override val isCartEnabled = cartOn
            override val isCartV4UiEnabled = false
            override val isAddonsEnabled = false
            override val isReplacementListingsEnabled = false
        }
        assertTrue(IsCartEnabled(experiments(true))())
        assertTrue(IsCartEnabled(experiments(true))("US"))
        assertFalse(IsCartEnabled(experiments(true))("GB"))
        assertFalse(IsCartEnabled(experiments(false))("US"))
    }

    @Test
    fun aLineWithoutAnEventLeavesTheRestOfTheCart() {
        fun line(id: String, event: String?) = ShoppingCart.Item(itemId = id, product = ShoppingCart.Product(id = "L-$id"),
            parent = event?.let { ShoppingCart.Parent(id = it) }, currency = "USD", quantity = 2,
            status = ShoppingItemStatus.AVAILABLE, pricing = null, listing = null)
        val cart = ShoppingCart(cartId = "C-1", type = "standard", totalQuantity = 4, itemsByCurrency = listOf(
            ShoppingCart.ItemsByCurrency(currency = "USD", aggregatePrices = null, items = listOf(line("1", null), line("2", "1001")))))

        val items = cart.getCartItems()
        assertEquals(1, items.size)
        assertEquals("2", items[0].itemId)
        assertEquals("L-2", items[0].listingId)
        assertEquals("1001", items[0].eventId)
    }
}
