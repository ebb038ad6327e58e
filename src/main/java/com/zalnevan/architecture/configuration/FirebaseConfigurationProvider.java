package com.zalnevan.architecture.configuration;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.localization.LocalizationConfigurationV4;

import java.util.function.Consumer;

/**
 * Delivers the localization configuration kept in Firebase Remote Config, once the latest values
 * are fetched and activated. Nothing is delivered when the fetch fails or the value is empty.
 */
public class FirebaseConfigurationProvider implements LocalizationConfigurationHelper.ConfigurationProvider {

    private static final String LOCALIZATION_CONFIG_KEY = "SHLocalization";

    private final Context context;

    public FirebaseConfigurationProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadConfiguration(Consumer<LocalizationConfigurationV4> onLoaded) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            String json = remoteConfig.getString(LOCALIZATION_CONFIG_KEY);
            if (!TextUtils.isEmpty(json)) {
                onLoaded.accept(new Gson().fromJson(json, LocalizationConfigurationV4.class));
            }
        });
    }
}
