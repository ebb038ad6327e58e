package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Maps ShoppingCart.Cost; component costs go through ComponentCostReader as Cost1 instead.
 */
class CostMapper : m_2<ShoppingCart.Cost> {
  override fun map(responseReader: o_2): ShoppingCart.Cost = ShoppingCart.Cost.invoke(responseReader)
}
