/*
 * Function1 object given to reader.b by ShoppingCartItemViewEventCompanionCategories; invoke
 * builds each element through ShoppingCartItemView.Category.invoke.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ShoppingCartItemViewEventCompanionCategoriesCategory :
    Function1<o_2, ShoppingCartItemView.Category> {
  public override fun invoke(reader: o_2): ShoppingCartItemView.Category =
      ShoppingCartItemView.Category.invoke(reader)
}
