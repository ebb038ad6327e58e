package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.Image
import v6.m_2
import v6.o_2

/**
 * Delegates to the Image companion invoke. Any change to the Image parse belongs there.
 */
public class ImageMapper : m_2<Image> {
  public override fun map(responseReader: o_2): Image? =
      Image.invoke(reader = responseReader)
}
