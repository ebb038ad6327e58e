package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Stateless; builds one ShoppingCart.Component via ShoppingCart.Component.invoke.
 */
class ComponentMapper : m_2<ShoppingCart.Component> {
  override fun map(responseReader: o_2): ShoppingCart.Component = ShoppingCart.Component.invoke(responseReader)
}
