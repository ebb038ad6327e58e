/*
 * Reports whether biometric login can be offered, which needs both a non-blank stored token and
 * canUseBiometrics.
 */
package com.zalnevan.feature.login.usecase

import com.zalnevan.feature.login.usecase.data.BiometricLoginDataStore

public class CanOptInBiometricLogin internal constructor(
    private val biometricLoginDataStore: BiometricLoginDataStore,
) {

    public operator fun invoke(): Boolean = with(biometricLoginDataStore) {
        !token.isBlank() && canUseBiometrics
    }
}
