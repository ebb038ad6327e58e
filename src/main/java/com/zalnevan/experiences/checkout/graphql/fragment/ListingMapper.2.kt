package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Listing
import v6.ResponseFieldMapper
import v6.ResponseReader

/**
 * Declared as Any to fit ResponseFieldMapper<Any>, so callers lose the Listing type.
 */
class ListingMapper : ResponseFieldMapper<Any> {
  override fun map(responseReader: ResponseReader): Any = Listing.invoke(responseReader)
}
