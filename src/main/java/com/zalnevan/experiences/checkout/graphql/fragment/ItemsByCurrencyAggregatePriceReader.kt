/*
 * Stateless singleton function that builds a ShoppingCart.AggregatePrice from a reader;
 * ItemsByCurrencyAggregatePriceListItemReader hands it to each list element.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemsByCurrencyAggregatePriceReader : Function1<o_2, ShoppingCart.AggregatePrice> {
  override fun invoke(reader: o_2): ShoppingCart.AggregatePrice = ShoppingCart.AggregatePrice.invoke(reader)
}
