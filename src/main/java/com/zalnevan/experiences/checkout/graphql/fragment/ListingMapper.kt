/*
 * Maps a response reader to ShoppingCart.Listing through ShoppingCart.Listing.invoke, the same
 * call ItemListingReader makes.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class ListingMapper : m_2<ShoppingCart.Listing> {
  override fun map(responseReader: o_2): ShoppingCart.Listing = ShoppingCart.Listing.invoke(responseReader)
}
