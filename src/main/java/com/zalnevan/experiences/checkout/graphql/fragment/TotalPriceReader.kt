/*
 * Wraps the TotalPrice companion invoke as a Function1, so that TotalPriceListItemReader can pass
 * it to readObject for each list element.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.TotalPrice
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

object TotalPriceReader : Function1<ResponseReader, TotalPrice> {
  override fun invoke(reader: ResponseReader): TotalPrice = TotalPrice.invoke(reader)
}
