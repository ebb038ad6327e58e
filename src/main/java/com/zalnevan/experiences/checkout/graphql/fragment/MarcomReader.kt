/*
 * Forwards its reader argument to Marcom.invoke and returns the result, packaged as a singleton
 * Function1 that can be used as a function value.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Marcom
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object MarcomReader : Function1<o_2, Marcom> {
  public override fun invoke(reader: o_2): Marcom = Marcom.invoke(reader = reader)
}
