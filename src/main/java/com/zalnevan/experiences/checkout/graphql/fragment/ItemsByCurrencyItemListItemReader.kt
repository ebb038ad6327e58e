/*
 * Reads one list element as ShoppingCart.Item by calling the element reader's b with
 * ItemsByCurrencyItemReader.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemsByCurrencyItemListItemReader : Function1<o_2.b_2, ShoppingCart.Item> {
  override fun invoke(reader: o_2.b_2): ShoppingCart.Item = reader.b(ItemsByCurrencyItemReader)
}
