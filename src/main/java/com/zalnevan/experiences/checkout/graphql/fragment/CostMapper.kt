/*
 * Maps a response reader to ShoppingCart.Cost by delegating to ShoppingCart.Cost.invoke; the
 * mapper keeps no state between calls.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class CostMapper : m_2<ShoppingCart.Cost> {
  override fun map(responseReader: o_2): ShoppingCart.Cost = ShoppingCart.Cost.invoke(responseReader)
}
