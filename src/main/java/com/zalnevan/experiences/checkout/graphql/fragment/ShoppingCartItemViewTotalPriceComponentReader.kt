/*
 * Builds one Component from a reader via Component.invoke;
 * ShoppingCartItemViewTotalPriceComponentsReader passes this object to its list reader.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import v6.o_2 as ResponseReader

internal object ShoppingCartItemViewTotalPriceComponentReader : Function1<ResponseReader,
    ShoppingCartItemView.Component> {
  override fun invoke(reader: ResponseReader): ShoppingCartItemView.Component =
      ShoppingCartItemView.Component.invoke(reader)
}
