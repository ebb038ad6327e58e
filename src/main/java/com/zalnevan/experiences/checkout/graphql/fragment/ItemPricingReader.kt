/*
 * Stateless singleton function that reads a ShoppingCart.Pricing by passing the reader to
 * ShoppingCart.Pricing.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemPricingReader : Function1<o_2, ShoppingCart.Pricing> {
  override fun invoke(reader: o_2): ShoppingCart.Pricing = ShoppingCart.Pricing.invoke(reader)
}
