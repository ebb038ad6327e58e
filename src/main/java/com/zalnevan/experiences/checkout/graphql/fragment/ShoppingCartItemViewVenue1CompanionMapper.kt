/*
 * Response mapper producing ShoppingCartItemView.Venue1 through Venue1.invoke, the same
 * construction ShoppingCartItemViewRelatedEventVenueReader uses.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import v6.m_2 as ResponseMapper
import v6.o_2 as ResponseReader

class ShoppingCartItemViewVenue1CompanionMapper : ResponseMapper {
  override fun map(responseReader: ResponseReader): ShoppingCartItemView.Venue1 =
      ShoppingCartItemView.Venue1.invoke(responseReader)
}
