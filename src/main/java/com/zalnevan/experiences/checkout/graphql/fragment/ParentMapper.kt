/*
 * Field mapper that builds a Parent by passing the response reader to Parent's companion invoke.
 * The result is typed as Any.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Parent
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class ParentMapper : ResponseFieldMapper<Any> {
  override fun map(responseReader: ResponseReader): Any = Parent.invoke(responseReader)
}
