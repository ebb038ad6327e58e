/*
 * Groups package digest entries into one packages list, which defaults to empty.
 */
package com.belnevio.sse.models

data class AndroidMessageDigestContainer(
    val packages: List<AndroidMessageDigest> = emptyList(),
)
