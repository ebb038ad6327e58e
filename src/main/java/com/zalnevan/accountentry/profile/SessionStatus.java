package com.zalnevan.accountentry.profile;

/**
 * The user's session state, sent to session observers on every log-in and log-out.
 */
public class SessionStatus {
    private final boolean loggedIn;

    public SessionStatus(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
