package com.zalnevan.experiences.checkout.graphql.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
  /**
   * A custom type representing a unique identifier
   */
  ID {
    override fun typeName(): String = "ID"

    // ID values map to plain Kotlin strings.
    override fun className(): String = "kotlin.String"
  }
}
