/*
 * For an o_2.b_2 element, calls reader.b with
 * ShoppingCartItemViewEventCompanionBuyerMessagesBuyerMessage and casts the result to
 * BuyerMessage; a null or other-typed result makes the cast throw.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

// Reads a list element as a nested BuyerMessage object.
internal object ShoppingCartItemViewEventCompanionBuyerMessages :
    Function1<o_2.b_2, ShoppingCartItemView.BuyerMessage> {
  public override fun invoke(reader: o_2.b_2): ShoppingCartItemView.BuyerMessage =
      reader.b(ShoppingCartItemViewEventCompanionBuyerMessagesBuyerMessage) as ShoppingCartItemView.BuyerMessage
}
