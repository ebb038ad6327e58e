/*
 * Implements m_2 for BuyerMessage: map gives the reader to
 * ShoppingCartItemView.BuyerMessage.invoke and returns its result, typed as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewBuyerMessageCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.BuyerMessage? =
      ShoppingCartItemView.BuyerMessage.invoke(responseReader)
}
