/*
 * Maps a raw sign-up error body to a typed failure: it parses the body with asEntity into
 * SocialSignUpErrorResp, then matches the error code.
 */
@file:JvmName("SocialSignUpRespKt")

package com.zalnevan.feature.login.data.model

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.usecase.data.SocialSignUpDataStoreResult

private const val ERROR_ACCOUNT_EXISTED = "EMAIL_CONFLICT"
private const val ERROR_USER_ALREADY_CONNECTED = "IDP_USER_ALREADY_CONNECTED"

fun String.asSocialSignUpFailure(jsonParser: ZalneVanGson): SocialSignUpDataStoreResult.Failure? {
  val resp = this.asEntity(jsonParser, SocialSignUpErrorResp::class.java) ?: return null

  // Only the two listed codes map to a failure; any other code, e.g. an unrecognized error string,
  // returns null.
  return when (resp.error) {
    ERROR_ACCOUNT_EXISTED -> SocialSignUpDataStoreResult.Failure.AccountExisted
    ERROR_USER_ALREADY_CONNECTED -> SocialSignUpDataStoreResult.Failure.UserAlreadyConnected
    else -> null
  }
}
