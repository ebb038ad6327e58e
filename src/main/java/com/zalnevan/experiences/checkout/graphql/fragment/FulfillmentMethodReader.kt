/*
 * Exposes FulfillmentMethod.invoke as a stateless singleton Function1, the function-value
 * counterpart of FulfillmentMethodMapper, which does the same delegation through map.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.FulfillmentMethod
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object FulfillmentMethodReader : Function1<o_2, FulfillmentMethod> {
  public override fun invoke(reader: o_2): FulfillmentMethod =
      FulfillmentMethod.invoke(reader = reader)
}
