/*
 * Function1 object that builds a ShoppingCartItemView.Cost by forwarding the response reader to
 * Cost.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2 as ResponseReader

internal object ShoppingCartItemViewTotalPriceCostReader : Function1<ResponseReader,
    ShoppingCartItemView.Cost> {
  override fun invoke(reader: ResponseReader): ShoppingCartItemView.Cost =
      ShoppingCartItemView.Cost.invoke(reader)
}
