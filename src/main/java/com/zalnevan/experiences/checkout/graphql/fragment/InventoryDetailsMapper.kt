package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.InventoryDetails
import v6.m_2
import v6.o_2

/**
 * Delegates to the InventoryDetails companion invoke. Any change to that parse belongs there.
 */
public class InventoryDetailsMapper : m_2<InventoryDetails> {
  public override fun map(responseReader: o_2): InventoryDetails? =
      InventoryDetails.invoke(reader = responseReader)
}
