package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Forwards responseReader unchanged to the Cost1 companion invoke.
 */
public class ShoppingCartItemViewCost1CompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.Cost1? =
      ShoppingCartItemView.Cost1.invoke(responseReader)
}
