/*
 * Implements Apollo's ResponseFieldMapper for ShoppingCart, building the whole cart by passing the
 * ResponseReader to ShoppingCart.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class ShoppingCartMapper : ResponseFieldMapper<ShoppingCart> {
  override fun map(responseReader: ResponseReader): ShoppingCart = ShoppingCart.invoke(responseReader)
}
