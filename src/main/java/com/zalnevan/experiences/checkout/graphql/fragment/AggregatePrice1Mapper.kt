/*
 * Maps a response reader to ShoppingCart.AggregatePrice1, delegating all field reading to
 * ShoppingCart.AggregatePrice1.invoke and keeping no state.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class AggregatePrice1Mapper : m_2<ShoppingCart.AggregatePrice1> {
  override fun map(responseReader: o_2): ShoppingCart.AggregatePrice1 = ShoppingCart.AggregatePrice1.invoke(responseReader)
}
