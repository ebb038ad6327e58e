/*
 * Reads one element of a response list as a nested object and hands its reader to
 * ListingProductFromReader, which builds the ShoppingCart.Product1.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ListingProductFromListItemReader : (@kotlin.ParameterName(name = "reader") ResponseReader.ListItemReader) -> ShoppingCart.Product1 {
  override operator fun invoke(reader: ResponseReader.ListItemReader): ShoppingCart.Product1 =
      reader.readObject(ListingProductFromReader)
}
