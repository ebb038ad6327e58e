/*
 * Implements m_2 for DynamicAttribute: map forwards the reader to
 * ShoppingCartItemView.DynamicAttribute.invoke and returns the built value as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewDynamicAttributeCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.DynamicAttribute? =
      ShoppingCartItemView.DynamicAttribute.invoke(responseReader)
}
