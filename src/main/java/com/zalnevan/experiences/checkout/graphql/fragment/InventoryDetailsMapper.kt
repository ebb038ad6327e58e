/*
 * Overrides map so that the reader passed in goes straight to InventoryDetails.invoke, whose
 * result is returned as is; the mapper holds no state between calls.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.InventoryDetails
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class InventoryDetailsMapper : m_2<InventoryDetails> {
  public override fun map(responseReader: o_2): InventoryDetails? =
      InventoryDetails.invoke(reader = responseReader)
}
