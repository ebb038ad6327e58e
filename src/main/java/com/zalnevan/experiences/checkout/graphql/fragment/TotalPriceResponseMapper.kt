package com.zalnevan.experiences.checkout.graphql.fragment

import v6.ResponseFieldMapper
import v6.ResponseReader

/**
 * Maps a response object to ShoppingCart.TotalPrice through its reader constructor.
 */
public class TotalPriceResponseMapper : ResponseFieldMapper<ShoppingCart.TotalPrice> {
  public override fun map(responseReader: ResponseReader): ShoppingCart.TotalPrice =
      ShoppingCart.TotalPrice(responseReader)
}
