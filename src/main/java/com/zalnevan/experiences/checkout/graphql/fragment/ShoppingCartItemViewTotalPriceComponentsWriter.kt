/*
 * Hands each component's marshaller to the list item writer's a, passing null for a null element;
 * a null list writes nothing.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import v6.p_2.a_2 as ListItemWriter

internal object ShoppingCartItemViewTotalPriceComponentsWriter : Function2<List<ShoppingCartItemView.Component?>?, ListItemWriter, Unit> {
  override fun invoke(
    list: List<ShoppingCartItemView.Component?>?,
    listItemWriter: ListItemWriter
  ) {
    list?.forEach { it?.marshaller().let(listItemWriter::a) }
  }
}
