package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.ItemsByCurrency
import v6.m_2
import v6.o_2

/**
 * Delegates to the ItemsByCurrency companion invoke. Any change to that parse belongs there.
 */
public class ItemsByCurrencyMapper : m_2<ItemsByCurrency> {
  public override fun map(responseReader: o_2): ItemsByCurrency? =
      ItemsByCurrency.invoke(reader = responseReader)
}
