/*
 * Field mapper that builds a LegalRestrictions from the response reader through its companion
 * invoke. It returns the result typed as Any to fit ResponseFieldMapper<Any>.
 */
package com.zalnevan.experiences.checkout.graphql.fragment

import com.zalnevan.experiences.checkout.graphql.fragment.ShoppingCartItemView.LegalRestrictions
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class LegalRestrictionsMapper : ResponseFieldMapper<Any> {
  override fun map(responseReader: ResponseReader): Any = LegalRestrictions.invoke(responseReader)
}
