/*
 * Helpers to post notifications and to pass objects through Intent extras as Java-serialized byte
 * arrays. notify makes sure the general channel exists before posting, because from Android O a
 * notification must name an existing channel. addExtraAsByteArray serializes an object into an
 * extra, and deserializeByteArrayFromIntent reads it back. Both report success by return value
 * (false or null) and do not throw on serialization errors; only errors from closing a stream go
 * to the ErrorReporter.
 */
package com.zalnevan.trafficrouter.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.zalnevan.core.util.CompatibilityUtils;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Utility class for Notifications
 *
 */
public class NotificationsUtils {

    /**
     * Id of the single channel this class creates; notifications posted through notify should use
     * it on Android O and later.
     */
    public static final String CHANNEL_ID_GENERAL = "general";
    public static final String CHANNEL_NAME_GENERAL = "General";

    /**
     * Looks the channel up first and creates it only when it is missing, so repeated calls leave a
     * user's changes to the existing channel as they are.
     */
    private static void createChannelIfNeeded(Context context) {
        // Channels exist only from API level O; on older devices this does nothing and
        // notifications post without one.
        if (CompatibilityUtils.isCompatible(Build.VERSION_CODES.O)) {

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = mNotificationManager.getNotificationChannel(CHANNEL_ID_GENERAL);
            if (channel == null) {
                // The user-visible name of the channel.
                CharSequence name = CHANNEL_NAME_GENERAL;
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // IMPORTANCE_DEFAULT makes sound but no heads-up popup, and badges are enabled on
                // the launcher icon.
                channel = new NotificationChannel(CHANNEL_ID_GENERAL, name, importance);
                // Configure the notification channel.
                channel.setShowBadge(true);
                mNotificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Ensures the channel exists before posting; the same id replaces an earlier notification with
     * that id.
     */
    public static void notify(Context context, int id, Notification notification) {
        createChannelIfNeeded(context);
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    /**
     * Writes obj with ObjectOutputStream. Any failure, such as an object that is not Serializable,
     * leaves bytes null and is not reported.
     */
    private static byte[] toByteArray(Object obj, ErrorReporter errorReporter) {
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Flushes before toByteArray so that data still buffered in the object stream reaches
            // bos.
            oos.flush();
            bytes = bos.toByteArray();
        } catch (Exception e) {
            // Serialization failed; report no bytes.
        } finally {
            try {
                bos.close();
            } catch (IOException ioe) {
                errorReporter.logHandledException(ioe, null);
            }
        }
        return bytes;
    }

    /**
     * Returns false and leaves the intent unchanged when serialization produced no bytes; on true
     * the extra holds the serialized form.
     */
    public static boolean addExtraAsByteArray(Intent intent, String extraName, Object data, ErrorReporter errorReporter) {
        byte[] bytes = toByteArray(data, errorReporter);
        if (bytes == null) {
            return false;
        }

        intent.putExtra(extraName, bytes);
        return true;
    }

    /**
     * Deserialized byte array into an object
     *
     * @param intent which should be retrieved the deserilize byte array.
     * @param extraName name of the intent
     * @param <T> type of return object
     * @return the deserialized object, or null
     */
    public static <T> T deserializeByteArrayFromIntent(Intent intent, String extraName, ErrorReporter errorReporter) {
        // A missing extra gives null without any attempt to deserialize.
        if (intent.hasExtra(extraName)) {
            byte[] bytes = intent.getByteArrayExtra(extraName);
            // The cast is unchecked, so a stored type that differs from T fails only when the
            // caller assigns the result.
            return (T) fromByteArray(bytes, errorReporter);
        }
        return null;
    }

    /**
     * Reverses toByteArray. Any exception while reading, such as an unknown class or corrupt
     * bytes, yields null.
     */
    private static Object fromByteArray(byte[] bytes, ErrorReporter errorReporter) {
        Object data;
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInput in = null;
        try {
            in = new ObjectInputStream(bis);
            data = in.readObject();
        } catch (Exception e) {
            data = null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
                errorReporter.logHandledException(ioe, null);
            }
        }
        return data;
    }

}
