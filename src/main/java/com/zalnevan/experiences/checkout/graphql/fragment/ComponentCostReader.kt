/*
 * Stateless singleton function that reads a ShoppingCart.Cost1 by passing the reader to
 * ShoppingCart.Cost1.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ComponentCostReader : Function1<o_2, ShoppingCart.Cost1> {
  override fun invoke(reader: o_2): ShoppingCart.Cost1 = ShoppingCart.Cost1.invoke(reader)
}
