/*
 * Builds a ShoppingCart.TotalPrice from the reader through its reader-taking constructor;
 * PricingTotalPriceFromListItemReader calls it for each list element.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object PricingTotalPriceFromReader : (@kotlin.ParameterName(name = "reader") ResponseReader) -> ShoppingCart.TotalPrice {
  override operator fun invoke(reader: ResponseReader): ShoppingCart.TotalPrice = ShoppingCart.TotalPrice(reader)
}
