package com.belnevio.auth.api

import kotlinx.serialization.Serializable

/** A message sent to the FIDO AFA server; its serial name tags the kind of request. */
@Serializable
sealed interface AFARequest

/** A message the FIDO AFA server answers with; its serial name tags the kind of response. */
@Serializable
sealed interface AFAResponse
