/*
 * Implements m_2 for Component: map forwards the reader to ShoppingCartItemView.Component.invoke
 * and returns that object, typed as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewComponentCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.Component? =
      ShoppingCartItemView.Component.invoke(responseReader)
}
