/*
 * Holds the tokens of a log-in. Callers set any subset of fields on the nested Builder, and
 * build() copies them into a new LoginResp through the private constructor. Fields left unset stay
 * null, or 0 for the times. Only expiresAt can change after building, through its setter.
 */
package com.zalnevan.accountentry.api.login;

/**
 * The tokens of a completed log-in, as kept by AccountEntryPreferenceManager. Times are in
 * milliseconds.
 */
public class LoginResp {
    private String accessToken;
    private String refreshToken;
    private long expiresIn;
    private long expiresAt;
    private String userGuid;

    /**
     * Private, so build() is the only way to make one. Each Builder value is copied once, so
     * Builder calls made after build() do not reach an already built LoginResp.
     */
    private LoginResp(Builder builder) {
        accessToken = builder.accessToken;
        refreshToken = builder.refreshToken;
        expiresIn = builder.expiresIn;
        expiresAt = builder.expiresAt;
        userGuid = builder.userGuid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    /**
     * This is the one field that can change after building. It resets the expiry time and leaves
     * expiresIn as it was.
     */
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getUserGuid() {
        return userGuid;
    }

    /**
     * Each setter returns the same Builder, so calls chain. A Builder can be reused, and each
     * build() makes a new LoginResp from its current values.
     */
    public static class Builder {
        private String accessToken;
        private String refreshToken;
        private long expiresIn;
        private long expiresAt;
        private String userGuid;

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder refreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder expiresIn(long expiresIn) {
            this.expiresIn = expiresIn;
            return this;
        }

        public Builder expiresAt(long expiresAt) {
            this.expiresAt = expiresAt;
            return this;
        }

        public Builder userGuid(String userGuid) {
            this.userGuid = userGuid;
            return this;
        }

        public LoginResp build() {
            return new LoginResp(this);
        }
    }
}
