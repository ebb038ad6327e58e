/*
 * Maps a response reader to ShoppingCart.AggregatePrice, delegating all field reading to
 * ShoppingCart.AggregatePrice.invoke and keeping no state.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class AggregatePriceMapper : m_2<ShoppingCart.AggregatePrice> {
  override fun map(responseReader: o_2): ShoppingCart.AggregatePrice = ShoppingCart.AggregatePrice.invoke(responseReader)
}
