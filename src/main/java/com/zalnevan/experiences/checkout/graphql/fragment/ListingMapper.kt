package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Stateless; delegates to ShoppingCart.Listing.invoke, the same call ItemListingReader makes.
 */
class ListingMapper : m_2<ShoppingCart.Listing> {
  override fun map(responseReader: o_2): ShoppingCart.Listing = ShoppingCart.Listing.invoke(responseReader)
}
