package com.zalnevan.core.util;

import android.os.Build;
import android.view.ViewTreeObserver;

public class CompatibilityUtils {
    
    
    /**
     * Returns whether the build running is compatible with the SDK provided or not
     * @param sdkVersion the integer representation of the required SDK version
     * @return true if the environment is compatible
     */
    public static boolean isCompatible(int sdkVersion) {
        // Equal versions count as compatible.
        int currentSdk = Build.VERSION.SDK_INT;
        return currentSdk >= sdkVersion;
    }
    
    /**
     * Calls the API 16 method removeOnGlobalLayoutListener directly, with no version check.
     */
    public static void removeGlobalLayoutListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener listener) {
        vto.removeOnGlobalLayoutListener(listener);
    }
}
