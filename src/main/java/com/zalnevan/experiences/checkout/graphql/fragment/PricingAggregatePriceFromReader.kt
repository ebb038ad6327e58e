/*
 * Builds a ShoppingCart.AggregatePrice1 from the reader through its reader-taking constructor;
 * PricingAggregatePriceFromListItemReader calls it for each list element.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object PricingAggregatePriceFromReader : (@kotlin.ParameterName(name = "reader") ResponseReader) -> ShoppingCart.AggregatePrice1 {
  override operator fun invoke(reader: ResponseReader): ShoppingCart.AggregatePrice1 =
      ShoppingCart.AggregatePrice1(reader)
}
