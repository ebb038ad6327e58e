/*
 * Stateless singleton function that reads a ShoppingCart.Parent by passing the reader to
 * ShoppingCart.Parent.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemParentReader : Function1<o_2, ShoppingCart.Parent> {
  override fun invoke(reader: o_2): ShoppingCart.Parent = ShoppingCart.Parent.invoke(reader)
}
