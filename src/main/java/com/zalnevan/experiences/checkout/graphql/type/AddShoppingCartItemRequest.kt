/*
 * Serializes a cart-add request as a GraphQL input object, writing all four fields on every call
 * with none of them optional.
 */
package com.zalnevan.experiences.checkout.graphql.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class AddShoppingCartItemRequest(
  val product: ProductRequest,
  val parent: ProductRequest,
  val currency: String,
  val quantity: Int
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeObject("product", product.marshaller())
    writer.writeObject("parent", parent.marshaller())
    writer.writeString("currency", currency)
    writer.writeInt("quantity", quantity)
  }
}
