/*
 * Identifies a product in GraphQL inputs. The id is always written, while category is written only
 * when the caller set it.
 */
package com.zalnevan.experiences.checkout.graphql.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class ProductRequest(
  val id: String,
  val category: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("id", id)
    // With the default Input.absent(), the category key is left out entirely rather than sent as
    // null.
    if (category.defined) {
      writer.writeString("category", category.value)
    }
  }
}
