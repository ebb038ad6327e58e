package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Forwards responseReader unchanged to the DeliveryMethod companion invoke.
 */
public class ShoppingCartItemViewDeliveryMethodCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.DeliveryMethod? =
      ShoppingCartItemView.DeliveryMethod.invoke(responseReader)
}
