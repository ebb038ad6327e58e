/*
 * One challenge option with a masked and an encrypted value, both empty by default.
 */
package com.zalnevan.feature.login.data.model

data class MfaChallengeOptionResp(
    val masked: String = "",
    val encrypted: String = ""
)
