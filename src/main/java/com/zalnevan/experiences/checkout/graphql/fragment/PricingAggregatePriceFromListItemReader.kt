/*
 * Reads one list element as a nested object and delegates to PricingAggregatePriceFromReader,
 * returning the ShoppingCart.AggregatePrice1 it builds.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object PricingAggregatePriceFromListItemReader : (@kotlin.ParameterName(name = "reader") ResponseReader.ListItemReader) -> ShoppingCart.AggregatePrice1 {
  override operator fun invoke(reader: ResponseReader.ListItemReader): ShoppingCart.AggregatePrice1 =
      reader.readObject(PricingAggregatePriceFromReader)
}
