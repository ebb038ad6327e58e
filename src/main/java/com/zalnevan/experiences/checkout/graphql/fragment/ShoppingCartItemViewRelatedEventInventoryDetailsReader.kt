/*
 * Function1 object usable as a function value; builds InventoryDetails by forwarding the response
 * reader to InventoryDetails.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2 as ResponseReader

internal object ShoppingCartItemViewRelatedEventInventoryDetailsReader : Function1<ResponseReader,
    ShoppingCartItemView.InventoryDetails> {
  override fun invoke(reader: ResponseReader): ShoppingCartItemView.InventoryDetails =
      ShoppingCartItemView.InventoryDetails.invoke(reader)
}
