/*
 * Maps a response object to ShoppingCart.Product1 by passing the response reader straight to that
 * type's reader-taking constructor.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class Product1ResponseMapper : ResponseFieldMapper<ShoppingCart.Product1> {
  public override fun map(responseReader: ResponseReader): ShoppingCart.Product1 =
      ShoppingCart.Product1(responseReader)
}
