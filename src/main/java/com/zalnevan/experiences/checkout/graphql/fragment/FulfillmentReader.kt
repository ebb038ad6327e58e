/*
 * Wraps Fulfillment.invoke in a singleton Function1 object so Fulfillment parsing can be supplied
 * wherever a function from the reader to Fulfillment is required.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Fulfillment
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object FulfillmentReader : Function1<o_2, Fulfillment> {
  public override fun invoke(reader: o_2): Fulfillment = Fulfillment.invoke(reader = reader)
}
