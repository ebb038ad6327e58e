/*
 * Wraps the two MFA network calls, sending a verification code to a chosen contact and checking
 * the code the user enters, and turns each outcome into a result type. Both calls run on the IO
 * dispatcher. Any failure becomes Failure.Other unless a specific error body parses into a more
 * precise failure. sendVerificationOption reads the status from a returned Response, while
 * verifyVerificationCode relies on Retrofit throwing HttpException for non-2xx replies.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.data.model.SendVerificationOptionReq
import com.zalnevan.feature.login.data.model.VerifyVerificationCodeReq
import com.zalnevan.feature.login.data.model.asSendVerificationOptionFailure
import com.zalnevan.feature.login.data.model.asVerifyVerificationCodeFailure
import com.zalnevan.feature.login.data.model.encryptedContact
import com.zalnevan.feature.login.data.model.medium
import com.zalnevan.feature.login.usecase.SendVerificationOptionResult
import com.zalnevan.feature.login.usecase.data.MfaDataStore
import com.zalnevan.feature.login.usecase.data.VerifyVerificationCodeDataStoreResult
import com.zalnevan.feature.login.usecase.model.VerificationOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class NetworkMfaDataStore(
    private val mfaApi: MfaApi,
    private val jsonParser: ZalneVanGson
) : MfaDataStore {

    override suspend fun sendVerificationOption(
        authId: String,
        verificationOption: VerificationOption
    ): SendVerificationOptionResult = withContext(Dispatchers.IO) {
        val response = try {
            // The request carries authId plus the option's encrypted contact and medium. A thrown
            // exception, such as a network I/O error, maps to Other before any status is looked
            // at.
            mfaApi.sendVerificationOption(
                SendVerificationOptionReq(
                    authId = authId,
                    encryptedContact = verificationOption.encryptedContact,
                    medium = verificationOption.medium,
                )
            )
        } catch (e: Exception) {
            return@withContext SendVerificationOptionResult.Failure.Other
        }

        try {
            // isSuccessful means a status in 200..299, and no body is read in that case.
            if (response.isSuccessful) {
                return@withContext SendVerificationOptionResult.Success
            } else {
                // Only a 403 error body can describe an exceeded attempt count
                (if (response.code() == 403) {
                        // A 403 with no error body cannot be parsed, so it ends as Other.
                        response.errorBody()?.string() ?: return@withContext SendVerificationOptionResult.Failure.Other
                    } else {
                        // Every other error status, for example 404 or 500, returns Other without
                        // reading the body.
                        return@withContext SendVerificationOptionResult.Failure.Other
                    }).asSendVerificationOptionFailure(
                    jsonParser,
                )?.let {
                    return@withContext it
                }
            }
        } catch (_: Exception) {
        }

        // Reached when parsing returns null or when the catch above swallowed an exception from
        // reading or parsing the body.
        SendVerificationOptionResult.Failure.Other
    }

    override suspend fun verifyVerificationCode(
        authId: String,
        verificationCode: String
    ): VerifyVerificationCodeDataStoreResult = withContext(Dispatchers.IO) {
        try {
            // The reply is destructured into its first two components. A non-2xx status surfaces
            // as an HttpException in the catch below.
            val (accessToken, contentStackToken) = mfaApi.verifyVerificationCode(
                VerifyVerificationCodeReq(
                    authId = authId,
                    verifyCode = verificationCode,
                )
            )
            return@withContext VerifyVerificationCodeDataStoreResult.Success(accessToken, contentStackToken)
        } catch (e: Exception) {
            // Only HttpException carries an error body. I/O or deserialisation exceptions skip
            // straight to Other.
            if (e is HttpException) {
                e.response()?.errorBody()?.string()?.let {
                    // The body is parsed whatever the status code, and a null result falls through
                    // to Other.
                    it.asVerifyVerificationCodeFailure(jsonParser)?.let {
                        return@withContext it
                    }
                }
            }
        }

        VerifyVerificationCodeDataStoreResult.Failure.Other
    }
}
