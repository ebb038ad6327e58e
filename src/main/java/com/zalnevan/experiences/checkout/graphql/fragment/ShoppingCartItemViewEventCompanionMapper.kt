/*
 * Implements m_2 for Event: map delegates to ShoppingCartItemView.Event.invoke and returns that
 * result, typed as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewEventCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.Event? =
      ShoppingCartItemView.Event.invoke(responseReader)
}
