/*
 * Builds the domain Item from a GraphQL shopping cart item view via createItem; as a function
 * object it can be passed where a mapping lambda is expected.
 */
package com.zalnevan.checkout.shoppingcart.data

import com.zalnevan.checkout.shoppingcart.data.utils.createItem
import com.zalnevan.checkout.shoppingcart.usecase.model.Item
import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView

internal object UpdateItemsInCartMapper : (ShoppingCartItemView.Item) -> Item {

    override fun invoke(shoppingCartItemViewItem: ShoppingCartItemView.Item): Item {
        return shoppingCartItemViewItem.createItem()
    }
}
