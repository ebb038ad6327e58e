/*
 * Reads one list element as ShoppingCart.AggregatePrice by calling the element reader's b with
 * ItemsByCurrencyAggregatePriceReader and returning its result unchanged.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemsByCurrencyAggregatePriceListItemReader : Function1<o_2.b_2, ShoppingCart.AggregatePrice> {
  override fun invoke(reader: o_2.b_2): ShoppingCart.AggregatePrice = reader.b(ItemsByCurrencyAggregatePriceReader)
}
