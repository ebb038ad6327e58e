package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Stateless mapper for the whole cart; delegates to ShoppingCart.invoke.
 */
class ShoppingCartMapper : m_2<ShoppingCart> {
  override fun map(responseReader: o_2): ShoppingCart = ShoppingCart.invoke(responseReader)
}
