/*
 * Maps a response object to ShoppingCart.Product by passing the response reader straight to that
 * type's reader-taking constructor.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ProductResponseMapper : ResponseFieldMapper<ShoppingCart.Product> {
  public override fun map(responseReader: ResponseReader): ShoppingCart.Product =
      ShoppingCart.Product(responseReader)
}
