package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2

/**
 * Single shared reader for an item's product; delegates to ShoppingCart.Product.invoke.
 */
internal object ItemProductReader : Function1<o_2, ShoppingCart.Product> {
  override fun invoke(reader: o_2): ShoppingCart.Product = ShoppingCart.Product.invoke(reader)
}
