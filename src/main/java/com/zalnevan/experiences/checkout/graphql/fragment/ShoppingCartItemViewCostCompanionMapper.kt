/*
 * Implements m_2 for Cost, kept apart from Cost1: map passes the reader to
 * ShoppingCartItemView.Cost.invoke unchanged.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewCostCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.Cost? =
      ShoppingCartItemView.Cost.invoke(responseReader)
}
