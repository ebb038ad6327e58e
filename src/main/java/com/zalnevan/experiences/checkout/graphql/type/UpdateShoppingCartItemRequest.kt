/*
 * Builds a partial update for one cart item. The itemId is always written, and each other field is
 * written only when its Input is defined, so untouched fields stay out of the payload.
 */
package com.zalnevan.experiences.checkout.graphql.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class UpdateShoppingCartItemRequest(
  val itemId: String,
  val product: Input<ProductRequest?> = Input.absent(),
  val parent: Input<ProductRequest?> = Input.absent(),
  val currency: Input<String> = Input.absent(),
  val quantity: Input<Int> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("itemId", itemId)
    if (product.defined) {
      // A defined null product gives a null marshaller here, which passes an explicit null to the
      // writer. An absent product instead omits the key.
      writer.writeObject("product", product.value?.marshaller())
    }
    if (parent.defined) {
      writer.writeObject("parent", parent.value?.marshaller())
    }
    if (currency.defined) {
      writer.writeString("currency", currency.value)
    }
    if (quantity.defined) {
      writer.writeInt("quantity", quantity.value)
    }
  }
}
