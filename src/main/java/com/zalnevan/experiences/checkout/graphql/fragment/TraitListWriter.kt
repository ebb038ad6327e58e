/*
 * Writes each Trait of a nullable list as a nested object through its marshaller. Null elements
 * pass null to writeObject, and a null list writes nothing.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Trait
import com.apollographql.apollo.api.internal.ResponseWriter

object TraitListWriter : kotlin.jvm.functions.Function2<kotlin.collections.List<Trait?>?, ResponseWriter.ListItemWriter,
    kotlin.Unit> {
  override operator fun invoke(list: kotlin.collections.List<Trait?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach{
      listItemWriter.writeObject(it?.marshaller())
    }
  }
}
