/*
 * Implements m_2 by passing the reader straight to ShoppingCartItemView.AggregatePrice1.invoke and
 * returning that result unchanged, typed as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewAggregatePrice1CompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.AggregatePrice1? =
      ShoppingCartItemView.AggregatePrice1.invoke(responseReader)
}
