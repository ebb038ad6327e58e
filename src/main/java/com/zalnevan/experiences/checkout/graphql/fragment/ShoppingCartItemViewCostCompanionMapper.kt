package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Builds Cost; the component cost uses Cost1 through its own mapper.
 */
public class ShoppingCartItemViewCostCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.Cost? =
      ShoppingCartItemView.Cost.invoke(responseReader)
}
