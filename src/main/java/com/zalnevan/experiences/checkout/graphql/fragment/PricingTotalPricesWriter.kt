/*
 * Writes each total price's marshaller output as one list item, in list order; a null list writes
 * nothing, while a null element passes null to writeObject.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object PricingTotalPricesWriter : (@kotlin.ParameterName(name = "value") List<ShoppingCart.TotalPrice?>?, @kotlin.ParameterName(name = "listItemWriter") ResponseWriter.ListItemWriter) -> Unit {
  override operator fun invoke(value: List<ShoppingCart.TotalPrice?>?, listItemWriter: ResponseWriter.ListItemWriter): Unit {
    value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
