/*
 * Writes each ItemsByCurrency entry's marshaller output as one list item, in list order; a null
 * list writes nothing, and a null entry passes null to writeObject.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object ShoppingCartItemsByCurrencyWriter : (@kotlin.ParameterName(name = "value") List<ShoppingCart.ItemsByCurrency?>?, @kotlin.ParameterName(name = "listItemWriter") ResponseWriter.ListItemWriter) -> Unit {
  override operator fun invoke(value: List<ShoppingCart.ItemsByCurrency?>?, listItemWriter:
      ResponseWriter.ListItemWriter): Unit {
    value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
  }
}
