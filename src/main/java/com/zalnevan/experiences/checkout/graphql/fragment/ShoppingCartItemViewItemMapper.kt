/*
 * Overrides map by handing the reader to Item.invoke, the same delegation ItemReader does, but
 * through map rather than as a Function1 object.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Item
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ShoppingCartItemViewItemMapper : m_2<Item> {
  public override fun map(responseReader: o_2): Item? = Item.invoke(reader = responseReader)
}
