/*
 * Contact options for an MFA challenge: an optional email and an optional list of phones.
 */
package com.zalnevan.feature.login.data.model

data class MfaChallengeOptionRespWrapper(
    val emailAddress: MfaChallengeOptionResp?,
    val phone: List<MfaChallengeOptionResp>?
)
