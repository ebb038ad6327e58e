/*
 * Reads one list element as a nested object and hands its fields to TotalPriceReader, which yields
 * a non-null TotalPrice per element.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.TotalPrice
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

object TotalPriceListItemReader : Function1<ResponseReader.ListItemReader, TotalPrice> {
  override fun invoke(reader: ResponseReader.ListItemReader): TotalPrice = reader.readObject(TotalPriceReader)
}
