package com.belnevio.sse.models

import java.io.Serializable

/** What a customer message asks the user to confirm, under the server's confirmation id. */
data class ConfirmationData(
    val confirmationId: String?,
    val message: String?
) : Serializable
