package com.zalnevan.experiences.checkout.graphql.fragment

import v6.ResponseFieldMapper
import v6.ResponseReader

/**
 * Maps a response object to ShoppingCart.Parent through its reader constructor.
 */
public class ParentResponseMapper : ResponseFieldMapper<ShoppingCart.Parent> {
  public override fun map(responseReader: ResponseReader): ShoppingCart.Parent = ShoppingCart.Parent(responseReader)
}
