/*
 * Writes each item's marshaller through a, in order; a null list writes nothing, and a null item
 * passes null instead of being skipped.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object ItemsByCurrencyItemsWriter : Function2<List<ShoppingCart.Item?>?, p_2.a_2, Unit> {
  override fun invoke(list: List<ShoppingCart.Item?>?, listItemWriter: p_2.a_2) {
    list?.forEach { value_ ->
      listItemWriter.a(value_?.marshaller())
    }
  }
}
