/*
 * Feeds each fulfillment window's marshaller, in list order, to the a of the given list item
 * writer.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.FulfillmentWindow
import kotlin.jvm.functions.Function2
import com.apollographql.apollo.api.internal.ResponseWriter

internal object FulfillmentWindowsWriter :
    Function2<List<FulfillmentWindow?>?, p_2.a_2, Unit> {
  public override fun invoke(value: List<FulfillmentWindow?>?, listItemWriter: p_2.a_2) {
    // A null list makes no calls at all, while a null element still gets one call, with null.
    value?.forEach { it ->
      listItemWriter.a(it?.marshaller())
    }
  }
}
