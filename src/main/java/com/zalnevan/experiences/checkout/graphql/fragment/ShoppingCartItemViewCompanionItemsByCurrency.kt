/*
 * For an o_2.b_2 element, calls reader.b with ShoppingCartItemViewCompanionItemsByCurrencyLambda,
 * then casts the result to ItemsByCurrency; a null or other-typed result makes the cast throw.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

// Reads a list element as a nested ItemsByCurrency object.
internal object ShoppingCartItemViewCompanionItemsByCurrency :
    Function1<o_2.b_2, ShoppingCartItemView.ItemsByCurrency> {
  public override fun invoke(reader: o_2.b_2): ShoppingCartItemView.ItemsByCurrency =
      reader.b(ShoppingCartItemViewCompanionItemsByCurrencyLambda) as ShoppingCartItemView.ItemsByCurrency
}
