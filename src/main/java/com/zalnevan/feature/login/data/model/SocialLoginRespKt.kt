/*
 * Maps a raw response body string to a social login outcome, returning null when asEntity gives
 * null or the expected code is absent. Each converter parses with asEntity, then matches one exact
 * status or error string.
 */
@file:JvmName("SocialLoginRespKt")

package com.zalnevan.feature.login.data.model

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.usecase.data.SocialLoginDataStoreResult
import com.zalnevan.feature.login.usecase.model.VerificationOption

private const val STATUS_MFA_NEED_CHALLENGE = "MFA_NEED_CHALLENGE"
private const val ERROR_USER_NOT_CONNECTED = "IDP_USER_NOT_CONNECTED"

fun String.asSocialLoginMfaChallenge(jsonParser: ZalneVanGson): SocialLoginDataStoreResult.MfaChallenge? {
  val resp = this.asEntity(jsonParser, MfaChallengeResp::class.java) ?: return null
  if (resp.authStatus != STATUS_MFA_NEED_CHALLENGE) {
    return null
  }

  // Email comes first, then every phone entry in order; a missing contact block gives an empty
  // option list.
  val verificationOptions = resp.customerContact?.run {
    mutableListOf<VerificationOption>().apply {
      emailAddress?.let { add(VerificationOption.Email(it.masked, it.encrypted)) }
      phone?.forEach {
        add(VerificationOption.Sms(it.masked, it.encrypted))
      }
    }
  } ?: emptyList()

  return SocialLoginDataStoreResult.MfaChallenge(resp.authId, verificationOptions)
}

/**
 * Yields UserNotConnected only when error equals IDP_USER_NOT_CONNECTED.
 */
fun String.asSocialLoginUserNotConnected(jsonParser: ZalneVanGson): SocialLoginDataStoreResult.UserNotConnected? {
  val resp = this.asEntity(jsonParser, SocialLoginErrorResp::class.java) ?: return null
  if (resp.error != ERROR_USER_NOT_CONNECTED) {
    return null
  }

  return SocialLoginDataStoreResult.UserNotConnected
}
