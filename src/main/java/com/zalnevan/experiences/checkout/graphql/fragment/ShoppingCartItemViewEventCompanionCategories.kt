package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

// Reads a list element as a nested Category object.
internal object ShoppingCartItemViewEventCompanionCategories : Function1<o_2.b_2,
    ShoppingCartItemView.Category> {
  /**
   * The cast makes the result Category; any other type, or null, fails at runtime.
   */
  public override fun invoke(reader: o_2.b_2): ShoppingCartItemView.Category =
      reader.b(ShoppingCartItemViewEventCompanionCategoriesCategory) as ShoppingCartItemView.Category
}
