/*
 * Mutable holder pairing a request URL with its measured latency; a field that was never set stays
 * null or 0.
 */
package com.zalnevan.network;

public class NetworkStatisticsEvent {

    private String mUrl;
    private long mLatency;

    public void setLatency(long latency) {
        this.mLatency = latency;
    }

    /**
     * Sets both fields in one call; the one-argument overload leaves the URL unchanged.
     */
    public void setLatency(long latency, String url) {
        this.mLatency = latency;
        this.mUrl = url;
    }

    public long getLatency() {
        return this.mLatency;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
