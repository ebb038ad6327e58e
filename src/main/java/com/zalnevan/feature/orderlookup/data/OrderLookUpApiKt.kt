/*
 * Holds the path prefix used by the endpoint paths in OrderLookUpApi.
 */
@file:JvmName("OrderLookUpApiKt")

package com.zalnevan.feature.orderlookup.data

internal const val IDENTITY_BFE_ROOT = "/identity/bfe/native"
