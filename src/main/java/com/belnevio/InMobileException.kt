package com.belnevio

import org.json.JSONObject

/**
 * Base of every exception the SDK hands to its callers. The message is the error code (for
 * example "SDK_NOT_INITIALIZED"); debugMessage tells what went wrong.
 */
open class InMobileException @JvmOverloads constructor(
    message: String,
    val debugMessage: String? = null,
    val errorType: ErrorType? = null,
    val category: ErrorCategory = ErrorCategory.UNEXPECTED
) : Exception(message) {

    /** Code of the API method that failed; set when the exception leaves the API surface. */
    var methodCode: String? = null

    /** The error as a JSON object string, for callers that pass it on. */
    val jsonString: String
        get() = JSONObject()
            .put("errorMessage", message)
            .put("debugMessage", debugMessage ?: JSONObject.NULL)
            .put("methodCode", methodCode ?: JSONObject.NULL)
            .put("category", category.name)
            .toString()

    enum class ErrorType { UBA_URL_NOT_SET }

    enum class ErrorCategory { UNEXPECTED, CLIENT_ERROR, NETWORK_ERROR }
}

open class InMobileFailedException @JvmOverloads constructor(code: String, message: String? = null) :
    InMobileException(code, message)

open class InvalidParameterException @JvmOverloads constructor(code: String, message: String? = null) :
    InMobileException(code, message, category = ErrorCategory.CLIENT_ERROR)

open class InvalidResponseException @JvmOverloads constructor(code: String, message: String? = null) :
    InMobileException(code, message)

open class InvalidConfigException @JvmOverloads constructor(code: String, message: String? = null) :
    InMobileException(code, message, category = ErrorCategory.CLIENT_ERROR)

open class InMobileNetworkException @JvmOverloads constructor(code: String, message: String? = null) :
    InMobileException(code, message, category = ErrorCategory.NETWORK_ERROR)

open class SDKLicenseException @JvmOverloads constructor(code: String, message: String? = null) :
    InMobileException(code, message)

open class SdkNotRegisteredException @JvmOverloads constructor(code: String, message: String? = null) :
    InMobileException(code, message)

/** A biometric prompt ended with an error code from androidx.biometric. */
class BiometricAuthException(val errorCode: Int, val errString: CharSequence) :
    InMobileException("BIOMETRIC_AUTHENTICATION_ERROR", "$errorCode: $errString")
