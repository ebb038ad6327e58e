/*
 * Passes each columnList string to listItemWriter.b in list order; a null or empty list makes no
 * call.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

internal object ShoppingCartItemViewAttendeeTypeMarshaller : Function2<List<String>?, p_2.a_2, Unit> {
  public override fun invoke(columnList: List<String>?, listItemWriter: p_2.a_2): Unit {
    columnList?.forEach(listItemWriter::b)
  }
}
