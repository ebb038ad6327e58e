package com.zalnevan.accountentry.authentication;

/**
 * Called back once the user is signed in, with the request code the sign-in was asked for.
 */
public interface AuthenticationCallback {
    void onAuthenticationSucceeded(int requestCode);
}
