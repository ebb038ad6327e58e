package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2

/**
 * Single shared reader for an item's pricing; delegates to ShoppingCart.Pricing.invoke.
 */
internal object ItemPricingReader : Function1<o_2, ShoppingCart.Pricing> {
  override fun invoke(reader: o_2): ShoppingCart.Pricing = ShoppingCart.Pricing.invoke(reader)
}
