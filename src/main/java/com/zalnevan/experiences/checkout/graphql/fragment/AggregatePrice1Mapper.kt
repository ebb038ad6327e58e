package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Stateless; AggregatePrice1 is a separate type from AggregatePrice, with its own invoke.
 */
class AggregatePrice1Mapper : m_2<ShoppingCart.AggregatePrice1> {
  override fun map(responseReader: o_2): ShoppingCart.AggregatePrice1 = ShoppingCart.AggregatePrice1.invoke(responseReader)
}
