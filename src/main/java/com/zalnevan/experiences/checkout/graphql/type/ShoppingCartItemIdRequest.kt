/*
 * Wraps a single cart item id as a GraphQL input object whose marshaller writes only itemId.
 */
package com.zalnevan.experiences.checkout.graphql.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class ShoppingCartItemIdRequest(
  val itemId: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("itemId", itemId)
  }
}
