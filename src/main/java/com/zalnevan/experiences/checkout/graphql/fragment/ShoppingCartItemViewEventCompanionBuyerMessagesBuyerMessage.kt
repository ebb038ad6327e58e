/*
 * Function1 object given to reader.b by ShoppingCartItemViewEventCompanionBuyerMessages; invoke
 * builds each element through ShoppingCartItemView.BuyerMessage.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ShoppingCartItemViewEventCompanionBuyerMessagesBuyerMessage :
    Function1<o_2, ShoppingCartItemView.BuyerMessage> {
  public override fun invoke(reader: o_2): ShoppingCartItemView.BuyerMessage =
      ShoppingCartItemView.BuyerMessage.invoke(reader)
}
