/*
 * Turns a GraphQL shopping cart item view into the domain Item through createItem, and as a
 * function type it can be handed directly to map.
 */
package com.zalnevan.checkout.shoppingcart.data

import com.zalnevan.checkout.shoppingcart.data.utils.createItem
import com.zalnevan.checkout.shoppingcart.usecase.model.Item
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView

internal object GetBuyNowItemsMapper : (ShoppingCartItemView.Item) -> Item {

    override fun invoke(shoppingCartItemViewItem: ShoppingCartItemView.Item): Item {
        return shoppingCartItemViewItem.createItem()
    }
}
