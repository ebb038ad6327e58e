/*
 * Stateless singleton function building a ShoppingCart.ItemsByCurrency from a reader;
 * ItemsByCurrencyListItemReader uses it for each list element.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemsByCurrencyReader : Function1<o_2, ShoppingCart.ItemsByCurrency> {
  override fun invoke(reader: o_2): ShoppingCart.ItemsByCurrency = ShoppingCart.ItemsByCurrency.invoke(reader)
}
