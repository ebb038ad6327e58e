/*
 * Reads one list element as a nested object, delegating field parsing to TraitReader, and returns
 * the resulting non-null Trait for that element.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Trait
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

object TraitListItemReader : Function1<ResponseReader.ListItemReader, Trait> {
  override fun invoke(reader: ResponseReader.ListItemReader): Trait = reader.readObject(TraitReader)
}
