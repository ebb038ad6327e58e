package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.AggregatePrice1
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Each element is read as a nested object through AggregatePrice1Reader and yields AggregatePrice1,
 * not AggregatePrice.
 */
object AggregatePriceListItemReader : Function1<ResponseReader.ListItemReader, AggregatePrice1> {
  override fun invoke(reader: ResponseReader.ListItemReader): AggregatePrice1 = reader.readObject(AggregatePrice1Reader)
}
