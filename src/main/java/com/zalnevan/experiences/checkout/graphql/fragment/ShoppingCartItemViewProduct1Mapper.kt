/*
 * Response mapper that builds a ShoppingCartItemView.Product1 by handing the whole reader to
 * Product1.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2 as ResponseMapper
import v6.o_2 as ResponseReader

class ShoppingCartItemViewProduct1Mapper : ResponseMapper {
  override fun map(responseReader: ResponseReader): ShoppingCartItemView.Product1 =
      ShoppingCartItemView.Product1.invoke(responseReader)
}
