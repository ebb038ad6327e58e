/*
 * Implements m_2 for AggregatePrice: map hands the reader to
 * ShoppingCartItemView.AggregatePrice.invoke and returns whatever it builds, typed as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewAggregatePriceCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.AggregatePrice? =
      ShoppingCartItemView.AggregatePrice.invoke(responseReader)
}
