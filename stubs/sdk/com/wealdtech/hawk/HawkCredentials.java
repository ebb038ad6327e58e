// Stand-in for the Hawk client library the app signs BFN requests with (com.wealdtech.hawk API). The served
// com.wealdtech.hawk:hawk-core (1.0.0, 1.2.0) cannot sign at a given time, which the app needs to correct its clock
// skew, so this small own implementation of the Hawk 1 header scheme is used. Only the members the app calls.
package com.wealdtech.hawk;

public final class HawkCredentials {
    public enum Algorithm {
        SHA1("HmacSHA1"), SHA256("HmacSHA256");

        final String macName;

        Algorithm(String macName) {
            this.macName = macName;
        }
    }

    final String keyId;
    final String key;
    final Algorithm algorithm;

    private HawkCredentials(String keyId, String key, Algorithm algorithm) {
        this.keyId = keyId;
        this.key = key;
        this.algorithm = algorithm;
    }

    public String getKeyId() {
        return keyId;
    }

    public static class Builder {
        private String keyId;
        private String key;
        private Algorithm algorithm = Algorithm.SHA256;

        public Builder keyId(String keyId) {
            this.keyId = keyId;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder algorithm(Algorithm algorithm) {
            this.algorithm = algorithm;
            return this;
        }

        public HawkCredentials build() {
            return new HawkCredentials(keyId, key, algorithm);
        }
    }
}
