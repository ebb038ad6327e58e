/*
 * Maps a response reader to a ShoppingCartItemView.Trait by passing the reader directly to
 * Trait.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2 as ResponseMapper
import v6.o_2 as ResponseReader

class ShoppingCartItemViewTraitCompanionMapper : ResponseMapper {
  override fun map(responseReader: ResponseReader): ShoppingCartItemView.Trait =
      ShoppingCartItemView.Trait.invoke(responseReader)
}
