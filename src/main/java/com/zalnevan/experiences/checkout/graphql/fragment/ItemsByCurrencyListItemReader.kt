/*
 * Reads one list element as ShoppingCart.ItemsByCurrency by calling the element reader's b with
 * ItemsByCurrencyReader.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemsByCurrencyListItemReader : Function1<o_2.b_2, ShoppingCart.ItemsByCurrency> {
  override fun invoke(reader: o_2.b_2): ShoppingCart.ItemsByCurrency = reader.b(ItemsByCurrencyReader)
}
