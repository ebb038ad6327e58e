/*
 * Bundles a content type, confirmation payload and nullable priority into one Serializable
 * message.
 */
package com.belnevio.sse.models

import java.io.Serializable

data class CustomerMessageData(
    val contentType: String,
    val data: ConfirmationData,
    val priority: String?
) : Serializable
