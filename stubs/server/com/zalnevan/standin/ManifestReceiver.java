/*
 * The host's part for the manifest's receivers (see HostRunner): Android makes a manifest receiver when a broadcast
 * comes to it, after Application.onCreate, a new one for each broadcast. This stands registered in its place and
 * does that.
 */
package com.zalnevan.standin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.manifest.BroadcastReceiverData;

public final class ManifestReceiver extends BroadcastReceiver {

    private final String name;

    private ManifestReceiver(String name) {
        this.name = name;
    }

    public static void registerAll(AndroidManifest manifest) {
        for (BroadcastReceiverData data : manifest.getBroadcastReceivers()) {
            IntentFilter filter = new IntentFilter();
            data.getActions().forEach(filter::addAction);
            RuntimeEnvironment.getApplication().registerReceiver(new ManifestReceiver(data.getName()), filter,
                    data.isExported() ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(name, true, context.getClassLoader())
                    .getDeclaredConstructor().newInstance();
            receiver.setPendingResult(getPendingResult());
            receiver.onReceive(context, intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
