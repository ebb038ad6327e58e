/*
 * Writes a nullable list of nullable Item values through each element's marshaller. A null element
 * passes null to writeObject, and a null list writes nothing.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Item
import com.apollographql.apollo.api.internal.ResponseWriter

object ItemListWriter : kotlin.jvm.functions.Function2<kotlin.collections.List<Item?>?, ResponseWriter.ListItemWriter,
    kotlin.Unit> {
  override operator fun invoke(list: kotlin.collections.List<Item?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach{
      listItemWriter.writeObject(it?.marshaller())
    }
  }
}
