/*
 * Writes each product's marshaller output as one list item, in list order; a null list writes
 * nothing, and a null element passes null to writeObject.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object ListingProductsWriter : (@kotlin.ParameterName(name = "value") List<ShoppingCart.Product1?>?, @kotlin.ParameterName(name = "listItemWriter") ResponseWriter.ListItemWriter) -> Unit {
  override operator fun invoke(value: List<ShoppingCart.Product1?>?, listItemWriter: ResponseWriter.ListItemWriter): Unit {
    value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
