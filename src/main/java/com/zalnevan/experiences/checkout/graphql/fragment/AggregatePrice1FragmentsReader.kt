/*
 * Stateless singleton function that builds an AggregatePrice by passing the given reader to
 * AggregatePrice.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object AggregatePrice1FragmentsReader : Function1<o_2, AggregatePrice> {
  override fun invoke(reader: o_2): AggregatePrice = AggregatePrice.invoke(reader)
}
