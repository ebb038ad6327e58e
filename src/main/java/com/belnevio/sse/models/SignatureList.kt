/*
 * Wraps one SignatureData payload with its own type string; both properties are mutable.
 */
package com.belnevio.sse.models

data class SignatureList (
    var type: String,
    var data: SignatureData
)
