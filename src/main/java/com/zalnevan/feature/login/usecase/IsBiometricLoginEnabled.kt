/*
 * Reports whether biometric login is active, which needs a non-blank stored token,
 * canUseBiometrics and hasOptedInBiometricLogin, checked in that order.
 */
package com.zalnevan.feature.login.usecase

import com.zalnevan.feature.login.usecase.data.BiometricLoginDataStore

public class IsBiometricLoginEnabled internal constructor(
    private val biometricLoginDataStore: BiometricLoginDataStore,
) {

    public operator fun invoke(): Boolean = with(biometricLoginDataStore) {
        !token.isBlank() && canUseBiometrics && hasOptedInBiometricLogin
    }
}
