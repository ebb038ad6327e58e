/*
 * Exposes Item.invoke as a singleton Function1; ItemsReader passes this object to a list element's
 * b to read each Item.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Item
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemReader : Function1<o_2, Item> {
  public override fun invoke(reader: o_2): Item = Item.invoke(reader = reader)
}
