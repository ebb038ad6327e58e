/*
 * Wraps LegalRestrictions.invoke in a stateless singleton Function1, so LegalRestrictions parsing
 * can be passed as a function value rather than called directly.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.LegalRestrictions
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object LegalRestrictionsReader : Function1<o_2, LegalRestrictions> {
  public override fun invoke(reader: o_2): LegalRestrictions =
      LegalRestrictions.invoke(reader = reader)
}
