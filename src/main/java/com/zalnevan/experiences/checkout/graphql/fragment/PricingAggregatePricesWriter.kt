/*
 * Writes each aggregate price's marshaller output as one list item, in list order; a null list
 * writes nothing, and the element type does not allow nulls.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object PricingAggregatePricesWriter : (@kotlin.ParameterName(name = "value") List<ShoppingCart.AggregatePrice1>?, @kotlin.ParameterName(name = "listItemWriter") ResponseWriter.ListItemWriter) -> Unit {
  override operator fun invoke(value: List<ShoppingCart.AggregatePrice1>?, listItemWriter:
      ResponseWriter.ListItemWriter): Unit {
    value?.forEach { price -> listItemWriter.writeObject(price.marshaller()) }
  }
}
