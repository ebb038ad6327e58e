/*
 * Turns a response reader into ShoppingCart.AggregatePrice1.Fragments by handing it straight to
 * that type's invoke; the mapper holds no state.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class AggregatePrice1FragmentsMapper : m_2<ShoppingCart.AggregatePrice1.Fragments> {
  override fun map(responseReader: o_2): ShoppingCart.AggregatePrice1.Fragments = ShoppingCart.AggregatePrice1.Fragments.invoke(responseReader)
}
