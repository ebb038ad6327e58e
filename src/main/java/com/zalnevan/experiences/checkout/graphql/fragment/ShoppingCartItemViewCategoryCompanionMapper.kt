/*
 * Implements m_2 for Category: map hands the reader to ShoppingCartItemView.Category.invoke and
 * returns the built value, typed as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewCategoryCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.Category? =
      ShoppingCartItemView.Category.invoke(responseReader)
}
