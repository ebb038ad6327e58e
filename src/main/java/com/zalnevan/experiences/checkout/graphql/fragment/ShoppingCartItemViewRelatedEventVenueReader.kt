/*
 * Function1 object that builds a ShoppingCartItemView.Venue1 by forwarding the response reader,
 * unchanged, to Venue1.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2 as ResponseReader

internal object ShoppingCartItemViewRelatedEventVenueReader : Function1<ResponseReader,
    ShoppingCartItemView.Venue1> {
  override fun invoke(reader: ResponseReader): ShoppingCartItemView.Venue1 =
      ShoppingCartItemView.Venue1.invoke(reader)
}
