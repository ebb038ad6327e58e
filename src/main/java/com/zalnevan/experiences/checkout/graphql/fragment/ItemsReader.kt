/*
 * Reads one list element as an Item by giving ItemReader to its b; a result that is not an Item,
 * null included, fails the cast.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Item
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object ItemsReader : Function1<o_2.b_2, Item> {
  public override fun invoke(reader: o_2.b_2): Item = reader.b(ItemReader) as Item
}
