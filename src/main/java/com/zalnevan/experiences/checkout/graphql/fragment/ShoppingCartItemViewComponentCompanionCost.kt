/*
 * Function1 object returning ShoppingCartItemView.Cost1 from a reader via Cost1.invoke; it builds
 * Cost1, not Cost.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ShoppingCartItemViewComponentCompanionCost : Function1<o_2, ShoppingCartItemView.Cost1> {
  public override fun invoke(reader: o_2): ShoppingCartItemView.Cost1 =
      ShoppingCartItemView.Cost1.invoke(reader)
}
