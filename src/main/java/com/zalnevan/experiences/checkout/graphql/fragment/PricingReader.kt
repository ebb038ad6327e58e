/*
 * Forwards the given reader to Pricing.invoke from a stateless singleton Function1, so Pricing
 * parsing can be handed to other code as a value.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Pricing
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object PricingReader : Function1<o_2, Pricing> {
  public override fun invoke(reader: o_2): Pricing = Pricing.invoke(reader = reader)
}
