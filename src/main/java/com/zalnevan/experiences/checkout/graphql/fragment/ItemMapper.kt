/*
 * Maps a response reader to ShoppingCart.Item through ShoppingCart.Item.invoke, the same call
 * ItemsByCurrencyItemReader makes.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class ItemMapper : m_2<ShoppingCart.Item> {
  override fun map(responseReader: o_2): ShoppingCart.Item = ShoppingCart.Item.invoke(responseReader)
}
