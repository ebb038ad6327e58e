/*
 * Converts a GraphQL shopping cart item view into the domain Item by calling createItem;
 * implementing a function type lets it be passed to map.
 */
package com.zalnevan.checkout.shoppingcart.data

import com.zalnevan.checkout.shoppingcart.data.utils.createItem
import com.zalnevan.checkout.shoppingcart.usecase.model.Item
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView

internal object GetCartItemsMapper : (ShoppingCartItemView.Item) -> Item {

    override fun invoke(shoppingCartItemViewItem: ShoppingCartItemView.Item): Item {
        return shoppingCartItemViewItem.createItem()
    }
}
