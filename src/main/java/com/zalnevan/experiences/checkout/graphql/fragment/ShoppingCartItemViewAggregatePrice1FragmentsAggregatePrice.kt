/*
 * Wraps AggregatePrice.invoke as a Function1 object that turns an o_2 reader into an
 * AggregatePrice, adding no logic.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ShoppingCartItemViewAggregatePrice1FragmentsAggregatePrice :
    Function1<o_2, AggregatePrice> {
  public override fun invoke(reader: o_2): AggregatePrice = AggregatePrice.invoke(reader)
}
