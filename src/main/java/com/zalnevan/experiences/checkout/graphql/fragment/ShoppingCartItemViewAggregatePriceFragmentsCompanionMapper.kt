package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Forwards responseReader unchanged to the AggregatePrice.Fragments companion invoke.
 */
public class ShoppingCartItemViewAggregatePriceFragmentsCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.AggregatePrice.Fragments? =
      ShoppingCartItemView.AggregatePrice.Fragments.invoke(responseReader)
}
