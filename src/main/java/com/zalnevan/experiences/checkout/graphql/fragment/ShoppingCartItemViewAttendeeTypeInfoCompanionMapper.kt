/*
 * Implements m_2 for AttendeeTypeInfo: map forwards the reader to
 * ShoppingCartItemView.AttendeeTypeInfo.invoke and returns that object, typed as nullable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewAttendeeTypeInfoCompanionMapper : m_2 {
  public override fun map(responseReader: o_2): ShoppingCartItemView.AttendeeTypeInfo? =
      ShoppingCartItemView.AttendeeTypeInfo.invoke(responseReader)
}
