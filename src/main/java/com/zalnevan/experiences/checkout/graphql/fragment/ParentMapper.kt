package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Parent
import v6.ResponseFieldMapper
import v6.ResponseReader

/**
 * Declared as Any to fit ResponseFieldMapper<Any>, so callers lose the Parent type.
 */
class ParentMapper : ResponseFieldMapper<Any> {
  override fun map(responseReader: ResponseReader): Any = Parent.invoke(responseReader)
}
