package com.zalnevan.architecture;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.accertify.view.AccertifyUtil;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.library.config.usecase.SetUserLocationByLocale;

/**
 * Base android application class of ZalneVan. This is meant to be extended by app-specific
 * implementations.
 */
public abstract class ZalneVanApplication extends Application {

    /**
     * Static, so it lasts for the whole process. Only setInitializationFinished sets it, and
     * nothing shown resets it to false.
     */
    private static boolean mIsInitialized;
    /**
     * Single application instance, set in {@link #onCreate()}.
     */
    private static ZalneVanApplication mApplicationInstance;

    /**
     * Returns the app context
     */
    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has run, or in the Accertify
        // process, where the instance is never assigned.
        return getAppInstance().getApplicationContext();
    }

    public static ZalneVanApplication getAppInstance() {
        return mApplicationInstance;
    }

    public static boolean isInitialized() {
        return mIsInitialized;
    }

    public static void setInitializationFinished() {
        mIsInitialized = true;
    }

    public abstract Intent getInitializerActivityIntent(Context context);

    public abstract Intent getInitializerActivityIntent(Context context, boolean isRoot);

    /**
     * Each application should have an initializer that handles the initialization process
     */
    public abstract Initializer getInitializer();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The Accertify process skips the locale refresh, since nothing in it was set up by
        // onCreate.
        if (AccertifyUtil.isAccertifyProcess(this)) {
            return;
        }

        // The helper's location is updated first, then the located use case runs.
        LocalizationConfigurationHelper.setUserLocationByLocale();
        SetUserLocationByLocale setUserLocationByLocale =
                KoinJavaComponent.get(SetUserLocationByLocale.class);
        setUserLocationByLocale.invoke();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean isAccertifyProcess = AccertifyUtil.isAccertifyProcess(this);

        // Returning here leaves mApplicationInstance null and skips the network bridge in this
        // process.
        if (isAccertifyProcess) {
            return;
        }
        // Assigned before initNetworkDataBridge, so an override can already use getAppInstance().
        mApplicationInstance = this;
        initNetworkDataBridge();
    }

    /**
     * Initializes the network data bridge. May be overridden in derived classes.
     */

    protected void initNetworkDataBridge() {
        NetworkDataBridge.init();
    }
}
