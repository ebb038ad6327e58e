/*
 * Function1 object that builds ShoppingCartItemView.AttendeeType through its invoke; the same call
 * the AttendeeType mapper makes, but with a non-null return type.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ShoppingCartItemViewAttendeeTypeInfoAttendeeType :
    Function1<o_2, ShoppingCartItemView.AttendeeType> {
  public override fun invoke(reader: o_2): ShoppingCartItemView.AttendeeType =
      ShoppingCartItemView.AttendeeType.invoke(reader)
}
