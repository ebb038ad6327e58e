/*
 * Implements m_2 for the top-level ShoppingCartItemView: map delegates to
 * ShoppingCartItemView.invoke and returns its result as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView? =
      ShoppingCartItemView.invoke(responseReader)
}
