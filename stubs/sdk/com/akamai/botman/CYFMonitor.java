// Stand-in for Akamai Bot Manager's mobile SDK (com.akamai.botman.CYFMonitor), which no registry serves.
// Only the members the app calls. It collects no device data, so there is no sensor data to send.
package com.akamai.botman;

import android.app.Application;

public final class CYFMonitor {
    private static Application application;

    private CYFMonitor() {
    }

    public static synchronized void initialize(Application app) {
        application = app;
    }

    public static synchronized String getSensorData() {
        return "";
    }
}
