/*
 * Outcome of a client token request: a token on success, otherwise a Server or Other failure, so a
 * when over it can be exhaustive.
 */
package com.zalnevan.payments.usecase

public sealed class GetBraintreeClientTokenResult {
    public class Success(public val braintreeClientToken: String) : GetBraintreeClientTokenResult()
    public sealed class Failure : GetBraintreeClientTokenResult() {
        public object Server : Failure()
        public object Other : Failure()
    }
}
