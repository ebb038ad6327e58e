/*
 * Function1 over o_2.b_2 whose String result is reader.c() returned as is, with nothing added.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ShoppingCartItemViewAttendeeTypeColumnList : Function1<o_2.b_2, String> {
  public override fun invoke(reader: o_2.b_2): String = reader.c()
}
