/*
 * Maps a GraphQL shopping cart item view to the domain Item by delegating to createItem; being a
 * function object, it can be passed straight to map.
 */
package com.zalnevan.checkout.shoppingcart.data

import com.zalnevan.checkout.shoppingcart.data.utils.createItem
import com.zalnevan.checkout.shoppingcart.usecase.model.Item
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView

internal object DeleteItemsFromCartMapper : (ShoppingCartItemView.Item) -> Item {

    override fun invoke(shoppingCartItemViewItem: ShoppingCartItemView.Item): Item {
        return shoppingCartItemViewItem.createItem()
    }
}
