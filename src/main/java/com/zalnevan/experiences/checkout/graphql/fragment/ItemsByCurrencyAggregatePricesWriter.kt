/*
 * Writes each aggregate price's marshaller through a, in list order; a null or empty list writes
 * nothing at all.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object ItemsByCurrencyAggregatePricesWriter : Function2<List<ShoppingCart.AggregatePrice>?, p_2.a_2, Unit> {
  override fun invoke(
    list: List<ShoppingCart.AggregatePrice>?,
    listItemWriter: p_2.a_2
  ) {
    list?.forEach { value_ ->
      listItemWriter.a(value_.marshaller())
    }
  }
}
