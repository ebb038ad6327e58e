/*
 * Field mapper that builds a ShoppingCartItemView Listing from the response reader through its
 * companion invoke. It returns the Listing typed as Any for ResponseFieldMapper.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Listing
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class ShoppingCartItemViewListingMapper : ResponseFieldMapper<Any> {
  override fun map(responseReader: ResponseReader): Any = Listing.invoke(responseReader)
}
