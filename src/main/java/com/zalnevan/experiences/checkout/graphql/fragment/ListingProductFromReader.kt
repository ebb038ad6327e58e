/*
 * Builds a ShoppingCart.Product1 by passing the ResponseReader to its reader-taking constructor;
 * ListingProductFromListItemReader calls it for each list element.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ListingProductFromReader : (@kotlin.ParameterName(name = "reader") ResponseReader) -> ShoppingCart.Product1 {
  override operator fun invoke(reader: ResponseReader): ShoppingCart.Product1 =
      ShoppingCart.Product1(reader)
}
