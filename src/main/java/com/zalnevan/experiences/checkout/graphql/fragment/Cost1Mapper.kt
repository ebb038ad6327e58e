/*
 * Maps a response reader to ShoppingCart.Cost1 through ShoppingCart.Cost1.invoke, the same call
 * ComponentCostReader makes.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class Cost1Mapper : m_2<ShoppingCart.Cost1> {
  override fun map(responseReader: o_2): ShoppingCart.Cost1 = ShoppingCart.Cost1.invoke(responseReader)
}
