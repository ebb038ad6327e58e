/*
 * Builds a ShoppingCart.Cost from a single object's response reader by handing that reader to the
 * type's reader-taking constructor.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object TotalPriceCostReader : (@kotlin.ParameterName(name = "reader") ResponseReader) -> ShoppingCart.Cost {
  override operator fun invoke(reader: ResponseReader): ShoppingCart.Cost =
      ShoppingCart.Cost(reader)
}
