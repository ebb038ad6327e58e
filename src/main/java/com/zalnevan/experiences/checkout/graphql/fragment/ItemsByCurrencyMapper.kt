/*
 * Maps a response reader to ShoppingCart.ItemsByCurrency through its invoke, the same call
 * ItemsByCurrencyReader makes, keeping no state.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class ItemsByCurrencyMapper : m_2<ShoppingCart.ItemsByCurrency> {
  override fun map(responseReader: o_2): ShoppingCart.ItemsByCurrency = ShoppingCart.ItemsByCurrency.invoke(responseReader)
}
