package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.FulfillmentMethod
import v6.m_2
import v6.o_2

/**
 * Builds the same FulfillmentMethod that FulfillmentMethodReader builds, because both call the
 * companion invoke.
 */
public class FulfillmentMethodMapper : m_2<FulfillmentMethod> {
  public override fun map(responseReader: o_2): FulfillmentMethod? =
      FulfillmentMethod.invoke(reader = responseReader)
}
