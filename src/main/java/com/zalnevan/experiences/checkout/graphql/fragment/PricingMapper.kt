/*
 * Field mapper that turns the response reader into a Pricing via its companion invoke. The
 * mapper's Any return type hides the concrete type.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Pricing
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class PricingMapper : ResponseFieldMapper<Any> {
  override fun map(responseReader: ResponseReader): Any = Pricing.invoke(responseReader)
}
