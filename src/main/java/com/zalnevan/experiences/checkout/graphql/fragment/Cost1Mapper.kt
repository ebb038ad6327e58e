package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Stateless mapper for Cost1, the type ComponentCostReader produces.
 */
class Cost1Mapper : m_2<ShoppingCart.Cost1> {
  override fun map(responseReader: o_2): ShoppingCart.Cost1 = ShoppingCart.Cost1.invoke(responseReader)
}
