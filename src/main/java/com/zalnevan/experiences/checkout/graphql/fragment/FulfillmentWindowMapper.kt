/*
 * Overrides map to hand the incoming reader directly to FulfillmentWindow.invoke; it has no
 * fields, so every instance gives the same result for the same reader.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.FulfillmentWindow
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class FulfillmentWindowMapper : m_2<FulfillmentWindow> {
  public override fun map(responseReader: o_2): FulfillmentWindow? =
      FulfillmentWindow.invoke(reader = responseReader)
}
