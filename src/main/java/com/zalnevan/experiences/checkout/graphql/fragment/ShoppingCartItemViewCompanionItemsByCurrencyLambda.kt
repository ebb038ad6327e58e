/*
 * Function1 object that ShoppingCartItemViewCompanionItemsByCurrency passes to reader.b; its
 * invoke builds the element through ShoppingCartItemView.ItemsByCurrency.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ShoppingCartItemViewCompanionItemsByCurrencyLambda :
    Function1<o_2, ShoppingCartItemView.ItemsByCurrency> {
  public override fun invoke(reader: o_2): ShoppingCartItemView.ItemsByCurrency =
      ShoppingCartItemView.ItemsByCurrency.invoke(reader)
}
