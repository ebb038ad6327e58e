package com.zalnevan.architecture.logging;

/**
 * Latency statistics of a network call.
 */
public class StatisticsMessage {

    /**
     * The only field that is not final, so setUrl can replace it after construction. Latency and
     * the total-response flag are fixed.
     */
    private String mUrl;

    private final long mLatency;

    private final boolean mIsTotalResponseTime;

    /**
     * @param  url the url of the network call
     * @param  latency new latency
     */
    public StatisticsMessage(String url, long latency, boolean isTotalResponseTime) {
        mUrl = url;
        mLatency = latency;
        mIsTotalResponseTime = isTotalResponseTime;
    }

    public long getLatency() {
        return mLatency;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isTotalResponseTime() {
        return mIsTotalResponseTime;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
