/*
 * Exposes NetworkDataBridge's start and stop timer calls as instance methods, each passing
 * straight through to the static method.
 */
package com.zalnevan.architecture;

import com.zalnevan.architecture.logging.StatisticsMessage;

/**
 * Wrapper class for access to NetworkDataBridge
 */
public final class NetworkDataBridgeWrapper {
    public final boolean startTimer(String api) {
        return NetworkDataBridge.startTimer(api);
    }

    public final StatisticsMessage stopTimerLogData(String api) {
        return NetworkDataBridge.stopTimerLogData(api);
    }
}
