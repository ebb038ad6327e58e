package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Stateless mapper for the whole cart; delegates to ShoppingCart.invoke.
 */
class ShoppingCartMapper : m_2<ShoppingCart> {
  override fun map(responseReader: o_2): ShoppingCart = ShoppingCart.invoke(responseReader)
}
