/*
 * Maps a response object to ShoppingCart.TotalPrice by passing the response reader straight to
 * that type's reader-taking constructor.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class TotalPriceResponseMapper : ResponseFieldMapper<ShoppingCart.TotalPrice> {
  public override fun map(responseReader: ResponseReader): ShoppingCart.TotalPrice =
      ShoppingCart.TotalPrice(responseReader)
}
