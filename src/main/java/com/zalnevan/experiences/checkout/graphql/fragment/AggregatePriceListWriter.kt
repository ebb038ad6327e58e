/*
 * Writes each AggregatePrice in a list as a nested object through its own marshaller. The elements
 * are non-null, and a null list skips the loop, so nothing is emitted.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.AggregatePrice
import com.apollographql.apollo.api.internal.ResponseWriter

object AggregatePriceListWriter : kotlin.jvm.functions.Function2<kotlin.collections.List<AggregatePrice>?, ResponseWriter.ListItemWriter, kotlin.Unit> {
  override operator fun invoke(list: kotlin.collections.List<AggregatePrice>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach{
      listItemWriter.writeObject(it.marshaller())
    }
  }
}
