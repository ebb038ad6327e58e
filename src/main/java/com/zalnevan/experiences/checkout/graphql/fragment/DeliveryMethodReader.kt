/*
 * Wraps DeliveryMethod.invoke in a stateless singleton function object so that DeliveryMethod
 * parsing can be passed around as a plain function value.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.DeliveryMethod
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object DeliveryMethodReader : Function1<o_2, DeliveryMethod> {
  public override fun invoke(reader: o_2): DeliveryMethod = DeliveryMethod.invoke(reader = reader)
}
