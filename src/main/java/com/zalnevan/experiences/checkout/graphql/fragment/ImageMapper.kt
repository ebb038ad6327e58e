/*
 * Implements map by passing the given reader unchanged to Image.invoke; it keeps no state of its
 * own, so instances are interchangeable and reusable.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Image
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ImageMapper : m_2<Image> {
  public override fun map(responseReader: o_2): Image? =
      Image.invoke(reader = responseReader)
}
