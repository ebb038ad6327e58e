/*
 * Wraps Event.invoke as a stateless singleton Function1, so Event parsing can be passed as a
 * function value without allocating a new object.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Event
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

internal object EventReader : Function1<o_2, Event> {
  public override fun invoke(reader: o_2): Event = Event.invoke(reader = reader)
}
