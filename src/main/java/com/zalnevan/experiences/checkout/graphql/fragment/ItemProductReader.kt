/*
 * Stateless singleton function that reads a ShoppingCart.Product by passing the reader to
 * ShoppingCart.Product.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemProductReader : Function1<o_2, ShoppingCart.Product> {
  override fun invoke(reader: o_2): ShoppingCart.Product = ShoppingCart.Product.invoke(reader)
}
