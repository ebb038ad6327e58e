package com.zalnevan.checkout

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import com.zalnevan.clients.di.BFE_CHECKOUT_APOLLO
import com.zalnevan.experiences.checkout.graphql.AddItemsToShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.CreateShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.DeleteItemsFromShoppingCartMutation
import com.zalnevan.experiences.checkout.graphql.type.AddShoppingCartItemRequest
import com.zalnevan.experiences.checkout.graphql.type.ProductRequest
import com.zalnevan.experiences.checkout.graphql.type.ShoppingCartItemIdRequest
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.CheckoutRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/**
 * The checkout GraphQL operations, sent through the app's checkout Apollo client (the bfe checkout host's
 * /exp-checkout/graphql): a cart is created with a ticket, more tickets are added, one line is removed.
 */
@RunWith(HostRunner::class)
class ShoppingCartGraphQLTest {

    /**
     * Both the listing and the event are wrapped in ProductRequest; the currency is fixed to USD.
     */
    private fun item(listingId: String, eventId: String, quantity: Int) =
        AddShoppingCartItemRequest(ProductRequest(listingId), ProductRequest(eventId), "USD", quantity)

    @Test
    fun aCartIsCreatedFilledAndEmptiedThroughTheCheckoutGraphQLOperations() = runBlocking {
        StandInServer.start(0).use { server ->
            CheckoutRoutes.install(server)
            AppStart.pointAt(server)
            // The BFE_CHECKOUT_APOLLO qualifier selects the checkout client among the Apollo
            // clients bound in Koin.
            val apollo = KoinJavaComponent.get<ApolloClient>(ApolloClient::class.java, BFE_CHECKOUT_APOLLO)

            // The leading 7 is passed unchanged to all three mutations.
            val created = apollo.mutate(CreateShoppingCartMutation(7, listOf(item("L-100", "E-1", 2)))).await()
            // Each !! fails the test with a NullPointerException if the response carries no data,
            // for example when the server returns GraphQL errors.
            val cart = created.data!!.createShoppingCart!!.fragments.shoppingCart
            assertEquals(2, cart.totalQuantity)
            // single() requires exactly one currency group; all items here are in USD.
            assertEquals(listOf("L-100"), cart.itemsByCurrency!!.single()!!.items!!.map { it!!.product.id })
            // server.received lists the requests recorded for that path, oldest first, so index 0
            // is the create call.
            assertEquals("CreateShoppingCart",
                server.received(CheckoutRoutes.GRAPHQL)[0].body.asJsonObject["operationName"].asString)

            val added = apollo.mutate(AddItemsToShoppingCartMutation(7, cart.cartId, listOf(item("L-200", "E-2", 3))))
                .await().data!!.addItemsToShoppingCart!!.fragments.shoppingCart
            // The existing 2 tickets plus the 3 just added give 5.
            assertEquals(5, added.totalQuantity)
            val lines = added.itemsByCurrency!!.single()!!.items!!.map { it!! }
            // The lines keep the order in which they were added, so their parent event ids read
            // E-1, then E-2.
            assertEquals(listOf("E-1", "E-2"), lines.map { it.parent!!.id })

            val first = lines.first { it.product.id == "L-100" }.itemId
            val left = apollo.mutate(DeleteItemsFromShoppingCartMutation(7, cart.cartId, listOf(ShoppingCartItemIdRequest(first))))
                .await().data!!.deleteItemsFromShoppingCart!!.fragments.shoppingCart
            // Removing the L-100 line, which held 2 tickets, leaves 5 − 2 = 3.
            assertEquals(3, left.totalQuantity)
            assertTrue(CheckoutRoutes.CARTS[cart.cartId]!!.items.none { it["itemId"].asString == first })
        }
    }
}
