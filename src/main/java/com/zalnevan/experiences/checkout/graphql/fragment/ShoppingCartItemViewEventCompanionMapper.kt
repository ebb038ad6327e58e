package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Forwards responseReader unchanged to the Event companion invoke.
 */
public class ShoppingCartItemViewEventCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.Event? =
      ShoppingCartItemView.Event.invoke(responseReader)
}
