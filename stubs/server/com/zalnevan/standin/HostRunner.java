/*
 * The host's part that Robolectric leaves out: Android installs an app's content providers (those its libraries
 * declare too, such as Firebase's and androidx.startup's) before Application.onCreate. Robolectric can, but only
 * when asked; this runner asks. Android makes a manifest receiver when a broadcast comes to it, after
 * Application.onCreate; Robolectric makes them all before it, so this runner holds them back and registers a
 * ManifestReceiver in the place of each once the application is made. Tests that start the app run with it.
 * (Google Play services are put on the device by PlayServicesPresent, named in robolectric.properties.)
 * The JVM trusts the stand-in server's certificate (its TLS port serves the app's fixed hosts): the trust store is
 * set before anything makes an SSL context, as Firebase and Braze do at the app's start.
 */
package com.zalnevan.standin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.manifest.BroadcastReceiverData;

public class HostRunner extends RobolectricTestRunner {

    static {
        System.setProperty("javax.net.ssl.trustStore", new java.io.File(StandInServer.KEY_STORE).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.KEY_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        sandbox.bootstrappedClass(AndroidKeyStoreStandIn.class).getMethod("install").invoke(null);
        Method getManifest = RobolectricFrameworkMethod.class.getDeclaredMethod("getAppManifest");
        getManifest.setAccessible(true);
        AndroidManifest manifest = (AndroidManifest) getManifest.invoke(method);
        List<BroadcastReceiverData> receivers = manifest.getBroadcastReceivers();
        List<BroadcastReceiverData> held = new ArrayList<>(receivers);
        receivers.clear();
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod);
        } finally {
            receivers.addAll(held);
        }
        sandbox.bootstrappedClass(ManifestReceiver.class).getMethod("registerAll", AndroidManifest.class)
                .invoke(null, manifest);
    }
}
