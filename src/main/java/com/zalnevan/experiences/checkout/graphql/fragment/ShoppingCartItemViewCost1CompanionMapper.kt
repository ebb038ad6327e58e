/*
 * Implements m_2 for Cost1: map delegates to ShoppingCartItemView.Cost1.invoke, the same call
 * ShoppingCartItemViewComponentCompanionCost makes.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewCost1CompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.Cost1? =
      ShoppingCartItemView.Cost1.invoke(responseReader)
}
