/*
 * Implements m_2 for DeliveryMethod: map hands the reader to
 * ShoppingCartItemView.DeliveryMethod.invoke and returns its result, typed as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewDeliveryMethodCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.DeliveryMethod? =
      ShoppingCartItemView.DeliveryMethod.invoke(responseReader)
}
