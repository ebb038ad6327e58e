package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Stateless; builds a ShoppingCart.Item by delegating to ShoppingCart.Item.invoke.
 */
class ItemMapper : m_2<ShoppingCart.Item> {
  override fun map(responseReader: o_2): ShoppingCart.Item = ShoppingCart.Item.invoke(responseReader)
}
