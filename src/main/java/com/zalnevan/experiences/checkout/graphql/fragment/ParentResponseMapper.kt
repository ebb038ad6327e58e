/*
 * Maps a response object to ShoppingCart.Parent by handing the response reader straight to that
 * type's reader-taking constructor.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ParentResponseMapper : ResponseFieldMapper<ShoppingCart.Parent> {
  public override fun map(responseReader: ResponseReader): ShoppingCart.Parent = ShoppingCart.Parent(responseReader)
}
