/*
 * Reads one list element as a FulfillmentWindow by passing FulfillmentWindowReader to the
 * element's b and casting the result; any other result, null included, makes the cast throw.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.FulfillmentWindow
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object FulfillmentWindowsReader : Function1<o_2.b_2, FulfillmentWindow> {
  public override fun invoke(reader: o_2.b_2): FulfillmentWindow =
      reader.b(FulfillmentWindowReader) as FulfillmentWindow
}
