package com.zalnevan.experiences.checkout.graphql.fragment

import v6.ResponseFieldMapper
import v6.ResponseReader

/**
 * Maps a response object to ShoppingCart.Pricing through its reader constructor.
 */
public class PricingResponseMapper : ResponseFieldMapper<ShoppingCart.Pricing> {
  public override fun map(responseReader: ResponseReader): ShoppingCart.Pricing =
      ShoppingCart.Pricing(responseReader)
}
