/*
 * Pairs a credential type string with an integer algorithm identifier, serializable with kotlinx.
 */
package com.belnevio.auth.webauthn

import kotlinx.serialization.Serializable

@Serializable
open class PublicKeyCredentialParameters(
   val type: String,
   val alg: Int
)
