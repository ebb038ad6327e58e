package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Trait
import kotlin.jvm.functions.Function1
import v6.ResponseReader

/**
 * Each list element is read as a nested object, and its fields are parsed by TraitReader.
 */
object TraitListItemReader : Function1<ResponseReader.ListItemReader, Trait> {
  override fun invoke(reader: ResponseReader.ListItemReader): Trait = reader.readObject(TraitReader)
}
