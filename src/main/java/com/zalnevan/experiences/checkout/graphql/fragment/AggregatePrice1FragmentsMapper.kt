package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Delegates to AggregatePrice1.Fragments.invoke, a separate path from AggregatePrice.Fragments.
 */
class AggregatePrice1FragmentsMapper : m_2<ShoppingCart.AggregatePrice1.Fragments> {
  override fun map(responseReader: o_2): ShoppingCart.AggregatePrice1.Fragments = ShoppingCart.AggregatePrice1.Fragments.invoke(responseReader)
}
