/*
 * Stateless singleton function that reads a ShoppingCart.Listing by passing the reader to
 * ShoppingCart.Listing.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemListingReader : Function1<o_2, ShoppingCart.Listing> {
  override fun invoke(reader: o_2): ShoppingCart.Listing = ShoppingCart.Listing.invoke(reader)
}
