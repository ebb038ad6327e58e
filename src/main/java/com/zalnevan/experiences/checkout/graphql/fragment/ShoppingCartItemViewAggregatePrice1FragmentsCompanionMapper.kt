/*
 * Implements m_2 for the Fragments part of AggregatePrice1: map forwards the reader to
 * ShoppingCartItemView.AggregatePrice1.Fragments.invoke and returns its result as a nullable
 * value.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewAggregatePrice1FragmentsCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.AggregatePrice1.Fragments? =
      ShoppingCartItemView.AggregatePrice1.Fragments.invoke(responseReader)
}
