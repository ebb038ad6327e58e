/*
 * Overrides map by handing the given reader straight to FulfillmentMethod.invoke; the class holds
 * no state, so one instance can serve any number of calls.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.FulfillmentMethod
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class FulfillmentMethodMapper : m_2<FulfillmentMethod> {
  public override fun map(responseReader: o_2): FulfillmentMethod? =
      FulfillmentMethod.invoke(reader = responseReader)
}
