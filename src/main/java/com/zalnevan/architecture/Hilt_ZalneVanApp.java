/*
 * Application base that builds the Hilt singleton component on demand through
 * ApplicationComponentManager. In onCreate it injects this application into that component once,
 * before the superclass onCreate runs.
 */
package com.zalnevan.architecture;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ZalneVanApp extends ZalneVanApplication implements GeneratedComponentManager {
  private boolean injected = false;

  /**
   * The supplier runs when the component is first requested and builds it with this application as
   * its context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerZalneVanApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ZalneVanApp.this))
          .build();
    }
  });

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void hiltInternalInject() {
    // The flag limits injection to a single pass even if this method is called again.
    if (!injected) {
      injected = true;
      ((ZalneVanApp_GeneratedInjector) generatedComponent()).injectZalneVanApp(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injecting first means injected fields are already set when the superclass onCreate runs.
    hiltInternalInject();
    super.onCreate();
  }
}
