/*
 * Writes a nullable list of nullable Product1 values, one nested object per element via its
 * marshaller. Null elements pass null to writeObject, and a null list writes nothing.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Product1
import com.apollographql.apollo.api.internal.ResponseWriter

object ProductListWriter : kotlin.jvm.functions.Function2<kotlin.collections.List<Product1?>?, ResponseWriter.ListItemWriter,
    kotlin.Unit> {
  override operator fun invoke(list: kotlin.collections.List<Product1?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach{
      listItemWriter.writeObject(it?.marshaller())
    }
  }
}
