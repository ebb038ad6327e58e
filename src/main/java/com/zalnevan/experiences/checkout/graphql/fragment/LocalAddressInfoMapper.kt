package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.LocalAddressInfo
import v6.ResponseFieldMapper
import v6.ResponseReader

/**
 * Declared as Any to fit ResponseFieldMapper<Any>, so callers lose the LocalAddressInfo type.
 */
class LocalAddressInfoMapper : ResponseFieldMapper<Any> {
  override fun map(responseReader: ResponseReader): Any = LocalAddressInfo.invoke(responseReader)
}
