package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2
import v6.o_2

/**
 * Same delegation as ItemsByCurrencyReader, but as a class rather than an object.
 */
class ItemsByCurrencyMapper : m_2<ShoppingCart.ItemsByCurrency> {
  override fun map(responseReader: o_2): ShoppingCart.ItemsByCurrency = ShoppingCart.ItemsByCurrency.invoke(responseReader)
}
