/*
 * The host's part that Robolectric leaves out: Android installs an app's content providers (those its libraries
 * declare too, such as Firebase's and androidx.startup's) before Application.onCreate. Robolectric can, but only
 * when asked; this runner asks. Tests that start the app run with it. (Google Play services are put on the device
 * by PlayServicesPresent, named in robolectric.properties.)
 */
package com.zalnevan.standin;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
