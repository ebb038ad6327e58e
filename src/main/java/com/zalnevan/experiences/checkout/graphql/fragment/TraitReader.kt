/*
 * Wraps the Trait companion invoke as a Function1, which is the parser TraitListItemReader hands
 * to readObject for each element.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Trait
import kotlin.jvm.functions.Function1
import com.apollographql.apollo.api.internal.ResponseReader

object TraitReader : Function1<ResponseReader, Trait> {
  override fun invoke(reader: ResponseReader): Trait = Trait.invoke(reader)
}
