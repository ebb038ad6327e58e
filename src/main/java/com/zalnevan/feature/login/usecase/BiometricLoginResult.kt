/*
 * Outcomes of biometric login: Success, or a Failure that is either Server or Other.
 */
package com.zalnevan.feature.login.usecase

public sealed class BiometricLoginResult {

    public sealed class Failure : BiometricLoginResult() {

        public object Server : Failure()

        public object Other : Failure()
    }

    public object Success : BiometricLoginResult()
}
