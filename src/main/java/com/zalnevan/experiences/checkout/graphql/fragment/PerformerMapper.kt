/*
 * Field mapper that delegates to Performer's companion invoke to parse the current response
 * object. It returns the Performer typed as Any.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Performer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class PerformerMapper : ResponseFieldMapper<Any> {
  override fun map(responseReader: ResponseReader): Any = Performer.invoke(responseReader)
}
