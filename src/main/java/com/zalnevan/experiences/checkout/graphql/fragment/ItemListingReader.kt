package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2

/**
 * Single shared reader for an item's listing; delegates to ShoppingCart.Listing.invoke.
 */
internal object ItemListingReader : Function1<o_2, ShoppingCart.Listing> {
  override fun invoke(reader: o_2): ShoppingCart.Listing = ShoppingCart.Listing.invoke(reader)
}
