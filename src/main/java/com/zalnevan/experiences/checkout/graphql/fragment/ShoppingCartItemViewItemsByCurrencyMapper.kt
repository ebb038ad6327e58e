/*
 * Overrides map by passing the supplied reader unchanged to ItemsByCurrency.invoke and returning
 * its result; the mapper keeps no state, so one instance can be reused freely.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.ItemsByCurrency
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewItemsByCurrencyMapper : m_2<ItemsByCurrency> {
  public override fun map(responseReader: o_2): ItemsByCurrency? =
      ItemsByCurrency.invoke(reader = responseReader)
}
