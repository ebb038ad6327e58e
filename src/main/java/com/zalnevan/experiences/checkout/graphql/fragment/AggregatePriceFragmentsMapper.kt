/*
 * Turns a response reader into ShoppingCart.AggregatePrice.Fragments by handing it straight to
 * that type's invoke; the mapper holds no state.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class AggregatePriceFragmentsMapper : m_2<ShoppingCart.AggregatePrice.Fragments> {
  override fun map(responseReader: o_2): ShoppingCart.AggregatePrice.Fragments = ShoppingCart.AggregatePrice.Fragments.invoke(responseReader)
}
