/*
 * Writes each AggregatePrice1 in a list as a nested object through that element's own marshaller.
 * A null list skips the loop, so nothing is written.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.AggregatePrice1
import com.apollographql.apollo.api.internal.ResponseWriter

object AggregatePrice1ListWriter : kotlin.jvm.functions.Function2<kotlin.collections.List<AggregatePrice1>?, ResponseWriter.ListItemWriter, kotlin.Unit> {
  override operator fun invoke(list: kotlin.collections.List<AggregatePrice1>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach{
      listItemWriter.writeObject(it.marshaller())
    }
  }
}
