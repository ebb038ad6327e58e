/*
 * Builds a ShoppingCart.Component from the reader through its reader-taking constructor;
 * TotalPriceComponentFromListItemReader calls it for each list element.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object TotalPriceComponentFromReader : (@kotlin.ParameterName(name = "reader") ResponseReader) -> ShoppingCart.Component {
  override operator fun invoke(reader: ResponseReader): ShoppingCart.Component =
      ShoppingCart.Component(reader)
}
