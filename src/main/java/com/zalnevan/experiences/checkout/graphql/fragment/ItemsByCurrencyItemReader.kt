/*
 * Stateless singleton function that builds a ShoppingCart.Item by passing the reader to
 * ShoppingCart.Item.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemsByCurrencyItemReader : Function1<o_2, ShoppingCart.Item> {
  override fun invoke(reader: o_2): ShoppingCart.Item = ShoppingCart.Item.invoke(reader)
}
