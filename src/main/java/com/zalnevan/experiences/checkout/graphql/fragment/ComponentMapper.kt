/*
 * Maps a response reader to ShoppingCart.Component; the whole result comes from
 * ShoppingCart.Component.invoke applied to that reader.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class ComponentMapper : m_2<ShoppingCart.Component> {
  override fun map(responseReader: o_2): ShoppingCart.Component = ShoppingCart.Component.invoke(responseReader)
}
