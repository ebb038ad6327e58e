package com.zalnevan.sell.pricingguidance.data.type

import t6.q_2

/**
 * Each constant pairs a type name with its Kotlin class; ID maps to kotlin.String.
 */
enum class CustomType : q_2 {
    ID {
        override fun typeName() = "ID"
        override fun className() = "kotlin.String"
    };

    abstract override fun typeName(): String
    abstract fun className(): String
}
