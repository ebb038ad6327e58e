// Stand-in for the UXCam Android SDK (com.uxcam:uxcam is served only from the vendor's own repository): it keeps the
// opt-in state, the session and what the app tags in memory; nothing is recorded or uploaded.
package com.uxcam;

import com.uxcam.datamodel.UXConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UXCam {
    private static boolean optedIn = true;
    private static UXConfig sessionConfig;
    private static String userIdentity;
    private static String screenName;
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private UXCam() {
    }

    public static void optInOverall() {
        optedIn = true;
    }

    public static void optOutOverall() {
        optedIn = false;
        cancelCurrentSession();
    }

    public static boolean optInOverallStatus() {
        return optedIn;
    }

    public static void startWithConfiguration(UXConfig config) {
        if (optedIn) {
            sessionConfig = config;
        }
    }

    public static void cancelCurrentSession() {
        sessionConfig = null;
        events.clear();
    }

    public static void deletePendingUploads() {
        events.clear();
    }

    public static void setUserIdentity(String identity) {
        userIdentity = identity;
    }

    public static void logEvent(String eventName, Map<String, ?> properties) {
        if (sessionConfig != null) {
            events.add(eventName);
        }
    }

    public static void tagScreenName(String name) {
        screenName = name;
    }
}
