package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Stateless; builds the cart's AggregatePrice by delegating to ShoppingCart.AggregatePrice.invoke.
 */
class AggregatePriceMapper : m_2<ShoppingCart.AggregatePrice> {
  override fun map(responseReader: o_2): ShoppingCart.AggregatePrice = ShoppingCart.AggregatePrice.invoke(responseReader)
}
