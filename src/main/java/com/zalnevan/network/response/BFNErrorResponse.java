/*
 * Gson model of a BFN error body; RetrofitServices reads status, attributes.error and
 * attributes.ts, treating ts as seconds, to detect clock-skew failures.
 */
package com.zalnevan.network.response;

public class BFNErrorResponse {
    public ErrorDetails error;

    public static class ErrorDetails {
        public int status;
        public String message;
        public String internalMessage;
        public ErrorAttributes attributes;
    }

    public static class ErrorAttributes {
        public String error;
        public String tsm;
        public String message;
        public long ts;
    }
}
