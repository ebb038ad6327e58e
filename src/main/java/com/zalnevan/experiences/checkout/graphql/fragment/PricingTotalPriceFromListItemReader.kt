/*
 * Reads one list element as a nested object, delegating to PricingTotalPriceFromReader to build
 * and return a ShoppingCart.TotalPrice.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object PricingTotalPriceFromListItemReader : (@kotlin.ParameterName(name = "reader") ResponseReader.ListItemReader) -> ShoppingCart.TotalPrice {
  override operator fun invoke(reader: ResponseReader.ListItemReader): ShoppingCart.TotalPrice =
      reader.readObject(PricingTotalPriceFromReader)
}
