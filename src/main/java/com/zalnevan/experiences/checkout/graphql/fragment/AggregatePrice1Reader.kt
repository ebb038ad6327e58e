/*
 * Wraps the AggregatePrice1 companion invoke as a Function1, so that readObject calls can take it
 * as the parser for one nested AggregatePrice1 object.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.AggregatePrice1
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

object AggregatePrice1Reader : Function1<ResponseReader, AggregatePrice1> {
  override fun invoke(reader: ResponseReader): AggregatePrice1 = AggregatePrice1.invoke(reader)
}
