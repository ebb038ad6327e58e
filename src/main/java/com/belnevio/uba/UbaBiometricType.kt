package com.belnevio.uba

/** The kind of biometric a [BiometricPayload] refers to; [type] is the value the payload writes. */
enum class UbaBiometricType(val type: String) {
    FINGERPRINT("fingerprint"),
    FACE("face"),
    IRIS("iris"),
    OTHER("other")
}
