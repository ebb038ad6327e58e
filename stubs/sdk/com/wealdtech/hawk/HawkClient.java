// Stand-in for the Hawk client the app signs BFN requests with (see HawkCredentials.java for why). Builds the
// Hawk 1 Authorization header: an HMAC of the normalized request string with the credentials' key.
package com.wealdtech.hawk;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HawkClient {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HawkCredentials credentials;
    /** The time to sign at, in milliseconds; null signs at the current time. */
    private Long timestamp;

    private HawkClient(HawkCredentials credentials) {
        this.credentials = credentials;
    }

    public void setTimestamp(long timestampMillis) {
        this.timestamp = timestampMillis;
    }

    public String generateAuthorizationHeader(URI uri, String method, String hash, String ext, String app, String dlg) {
        long ts = (timestamp != null ? timestamp : System.currentTimeMillis()) / 1000;
        byte[] nonceBytes = new byte[6];
        RANDOM.nextBytes(nonceBytes);
        String nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(nonceBytes);
        String resource = uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
        StringBuilder normalized = new StringBuilder("hawk.1.header\n")
                .append(ts).append('\n')
                .append(nonce).append('\n')
                .append(method.toUpperCase(Locale.ROOT)).append('\n')
                .append(resource).append('\n')
                .append(uri.getHost().toLowerCase(Locale.ROOT)).append('\n')
                .append(port).append('\n')
                .append(hash == null ? "" : hash).append('\n')
                .append(ext == null ? "" : ext.replace("\\", "\\\\").replace("\n", "\\n")).append('\n');
        if (app != null) {
            normalized.append(app).append('\n').append(dlg == null ? "" : dlg).append('\n');
        }
        StringBuilder header = new StringBuilder("Hawk id=\"").append(credentials.keyId)
                .append("\", ts=\"").append(ts)
                .append("\", nonce=\"").append(nonce).append('"');
        if (hash != null) {
            header.append(", hash=\"").append(hash).append('"');
        }
        if (ext != null && !ext.isEmpty()) {
            header.append(", ext=\"").append(ext.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        header.append(", mac=\"").append(mac(normalized.toString())).append('"');
        if (app != null) {
            header.append(", app=\"").append(app).append('"');
            if (dlg != null) {
                header.append(", dlg=\"").append(dlg).append('"');
            }
        }
        return header.toString();
    }

    private String mac(String text) {
        try {
            Mac mac = Mac.getInstance(credentials.algorithm.macName);
            mac.init(new SecretKeySpec(credentials.key.getBytes(StandardCharsets.UTF_8), credentials.algorithm.macName));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot sign the Hawk header", e);
        }
    }

    public static class Builder {
        private HawkCredentials credentials;

        public Builder credentials(HawkCredentials credentials) {
            this.credentials = credentials;
            return this;
        }

        public HawkClient build() {
            return new HawkClient(credentials);
        }
    }
}
