/*
 * Reads one list element as a nested object, delegating to TotalPriceComponentFromReader to build
 * and return a ShoppingCart.Component.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object TotalPriceComponentFromListItemReader : (@kotlin.ParameterName(name = "reader") ResponseReader.ListItemReader) -> ShoppingCart.Component {
  override operator fun invoke(reader: ResponseReader.ListItemReader): ShoppingCart.Component =
      reader.readObject(TotalPriceComponentFromReader)
}
