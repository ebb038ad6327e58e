/*
 * Converts the move-items mutation's per-cart results into maps keyed by CartType, holding either
 * plain Cart summaries or holders whose items are split into available and unavailable lists. Null
 * entries are dropped, and a null list gives null rather than an empty map.
 */
package com.zalnevan.checkout.shoppingcart.data.utils

import com.zalnevan.checkout.shoppingcart.usecase.model.Cart
import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.Item
import com.zalnevan.checkout.shoppingcart.usecase.usecases.MoveItemsBetweenCartsResult
import com.zalnevan.experiences.checkout.graphql.MoveItemsBetweenShoppingCartsMutation

fun List<MoveItemsBetweenShoppingCartsMutation.MoveItemsBetweenShoppingCart?>?.getAllCarts() =
    this?.filterNotNull()?.map {
        val cart = it.fragments.shoppingCart
        // If two carts share a type, toMap keeps the later one, as associate does below.
        CartType.fromType(cart.type) to Cart(
            id = cart.cartId,
            cartType = CartType.fromType(cart.type),
            formattedPrice = cart.getFormattedSubtotalPrice(),
            totalQuantity = cart.getTotalQuantity()
        )
    }?.toMap()

fun List<MoveItemsBetweenShoppingCartsMutation.MoveItemsBetweenShoppingCart?>?.toModel() =
    this?.filterNotNull()?.associate {
        val cart = it.fragments.shoppingCart
        // Only the first currency group's items are used; a missing group yields empty lists.
        val items = it.fragments.shoppingCartItemView.itemsByCurrency?.firstOrNull()?.items
            .orEmpty().asSequence().filterNotNull().map {
                it.createItem()
            }.partition {
                it.status == Item.ShoppingItemStatus.Available
            }
        val type = CartType.fromType(cart.type)
        type to MoveItemsBetweenCartsResult.Success.MoveItemsCartHolder(
            id = cart.cartId,
            type = type,
            availableItems = items.first,
            unavailableItems = items.second,
            subtotal = cart.getFormattedSubtotalPrice(),
            totalQuantity = cart.getTotalQuantity()
        )
    }
