/*
 * Maps a response reader to a ShoppingCartItemView.TotalPrice by handing the same reader to
 * TotalPrice.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2 as ResponseMapper
import v6.o_2 as ResponseReader

class ShoppingCartItemViewTotalPriceCompanionMapper : ResponseMapper {
  override fun map(responseReader: ResponseReader): ShoppingCartItemView.TotalPrice =
      ShoppingCartItemView.TotalPrice.invoke(responseReader)
}
