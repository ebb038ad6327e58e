/*
 * Implements m_2 for the Fragments part of AggregatePrice: map forwards the reader to
 * ShoppingCartItemView.AggregatePrice.Fragments.invoke and returns its result as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewAggregatePriceFragmentsCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.AggregatePrice.Fragments? =
      ShoppingCartItemView.AggregatePrice.Fragments.invoke(responseReader)
}
