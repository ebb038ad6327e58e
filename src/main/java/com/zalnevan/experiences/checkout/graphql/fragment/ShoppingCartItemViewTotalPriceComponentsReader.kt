/*
 * Passes the component reader to the list reader's b and casts the result, throwing if it is null
 * or not a Component.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2.b_2 as ListReader

internal object ShoppingCartItemViewTotalPriceComponentsReader :
    Function1<ListReader, ShoppingCartItemView.Component> {
  override fun invoke(reader: ListReader):
      ShoppingCartItemView.Component = reader.b(ShoppingCartItemViewTotalPriceComponentReader)
  as ShoppingCartItemView.Component
}
