package com.zalnevan.core.environment;

import android.content.SharedPreferences;

import com.zalnevan.core.pref.PreferenceDataStore;
import com.zalnevan.library.environment.usecase.GetApiEnvironmentName;
import com.zalnevan.library.environment.usecase.data.UrlsDataStore;
import com.zalnevan.library.environment.usecase.model.Env;

import org.koin.java.KoinJavaComponent;

/**
 * The app's environment switches: the server it talks to (the environment override kept by
 * UrlsDataStore, read anew on each call), the application tokens, and the debug settings changed
 * from the debug screen: POD target and checkout bypass (kept in PreferenceDataStore) and the
 * statistics UI log (kept for the process).
 */
public final class Switchboard {
    private static final String PREFS_APPLICATION_TOKEN = "application_token";
    private static final String PREFS_BASIC_TOKEN = "basic_token";

    private static final Switchboard INSTANCE = new Switchboard();

    private static volatile boolean sShowUiLog;

    private Switchboard() {
    }

    public static Switchboard getInstance() {
        return INSTANCE;
    }

    public static boolean shouldBypassCheckout() {
        return preferenceDataStore().getBypassCheckout();
    }

    public static void setCheckoutBypass(boolean bypass) {
        preferenceDataStore().setBypassCheckout(bypass);
    }

    public static boolean shouldShowUiLog() {
        return sShowUiLog;
    }

    public static void shouldShowUiLog(boolean show) {
        sShowUiLog = show;
    }

    public static String getImageBaseUrl() {
        return getInstance().getBaseUrl() + "/images";
    }

    public static String getImageCacheBaseUrl() {
        return getImageBaseUrl() + "/cache";
    }

    /** A format string taking the transform, the image id, the venue id and the version. */
    public static String getVFSImageBaseUrl() {
        return getImageBaseUrl() + "/vfs/%s/%s/%s/%s";
    }

    public String getBaseUrl() {
        return urls().getApi();
    }

    public String getBfnUrl() {
        return urls().getBfn();
    }

    public boolean isUsingDevEnv() {
        return Env.DEV.equals(KoinJavaComponent.<GetApiEnvironmentName>get(GetApiEnvironmentName.class).invoke());
    }

    public boolean isDebugSwitchOn() {
        return com.zalnevan.architecture.BuildConfig.DEBUG;
    }

    public String getPODTarget() {
        return preferenceDataStore().getPodTarget();
    }

    public void setPODTarget(String podTarget) {
        preferenceDataStore().setPodTarget(podTarget == null ? "" : podTarget);
    }

    public String getApplicationToken() {
        return prefs().getString(PREFS_APPLICATION_TOKEN, "");
    }

    public String getBasicToken() {
        return prefs().getString(PREFS_BASIC_TOKEN, "");
    }

    private static UrlsDataStore urls() {
        return KoinJavaComponent.get(UrlsDataStore.class);
    }

    private static PreferenceDataStore preferenceDataStore() {
        return KoinJavaComponent.get(PreferenceDataStore.class);
    }

    private static SharedPreferences prefs() {
        return KoinJavaComponent.get(SharedPreferences.class);
    }
}
