/*
 * Field mapper that parses a Marcom through its companion invoke on the given reader. The result
 * is returned typed as Any.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Marcom
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class MarcomMapper : ResponseFieldMapper<Any> {
  override fun map(responseReader: ResponseReader): Any = Marcom.invoke(responseReader)
}
