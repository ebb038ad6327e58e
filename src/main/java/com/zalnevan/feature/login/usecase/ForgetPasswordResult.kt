/*
 * Outcomes of a password reset request: Success, or a Failure that is InvalidUsername, Server,
 * UserNotFound or Other.
 */
package com.zalnevan.feature.login.usecase

public sealed class ForgetPasswordResult {

    public sealed class Failure : ForgetPasswordResult() {

        public object InvalidUsername : Failure()

        public object Server : Failure()

        public object UserNotFound : Failure()

        public object Other : Failure()
    }

    public object Success : ForgetPasswordResult()
}
