package com.zalnevan.trafficrouter.notifications.inapp;

import androidx.annotation.Nullable;

import com.zalnevan.trafficrouter.listeners.ParseMessageListener;

/**
 * Holds the listener that push messages are handed to. The app registers it once it is initialized.
 */
public class InAppNotificationInterface {

    private static final InAppNotificationInterface instance = new InAppNotificationInterface();

    private volatile ParseMessageListener messageListener;

    private InAppNotificationInterface() {
    }

    public static InAppNotificationInterface getInstance() {
        return instance;
    }

    public void registerMessageListener(ParseMessageListener listener) {
        messageListener = listener;
    }

    @Nullable
    public ParseMessageListener getMessageListener() {
        return messageListener;
    }
}
