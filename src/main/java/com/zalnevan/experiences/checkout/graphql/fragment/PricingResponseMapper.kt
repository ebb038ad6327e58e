/*
 * Maps a response object to ShoppingCart.Pricing by passing the response reader directly to that
 * type's reader-taking constructor.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class PricingResponseMapper : ResponseFieldMapper<ShoppingCart.Pricing> {
  public override fun map(responseReader: ResponseReader): ShoppingCart.Pricing =
      ShoppingCart.Pricing(responseReader)
}
