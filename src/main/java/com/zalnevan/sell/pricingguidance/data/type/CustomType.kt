/*
 * Maps the GraphQL ID scalar type to a Kotlin String for Apollo.
 */
package com.zalnevan.sell.pricingguidance.data.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
    ID {
        override fun typeName() = "ID"
        override fun className() = "kotlin.String"
    };

    abstract override fun typeName(): String
    abstract override fun className(): String
}
