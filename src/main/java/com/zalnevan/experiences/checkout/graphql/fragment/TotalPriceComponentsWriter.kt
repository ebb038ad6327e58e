/*
 * Writes each component's marshaller output as one list item, in list order; a null list writes
 * nothing, and a null component passes null to writeObject.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object TotalPriceComponentsWriter : (@kotlin.ParameterName(name = "value") List<ShoppingCart.Component?>?, @kotlin.ParameterName(name = "listItemWriter") ResponseWriter.ListItemWriter) -> Unit {
  override operator fun invoke(value: List<ShoppingCart.Component?>?, listItemWriter: ResponseWriter.ListItemWriter): Unit {
    value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
