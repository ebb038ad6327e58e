/*
 * Implements m_2 for AttendeeType: map delegates all reading to
 * ShoppingCartItemView.AttendeeType.invoke and passes back its result as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewAttendeeTypeCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.AttendeeType? =
      ShoppingCartItemView.AttendeeType.invoke(responseReader)
}
