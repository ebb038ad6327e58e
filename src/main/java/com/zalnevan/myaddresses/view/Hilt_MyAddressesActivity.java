/*
 * Base activity that wires Hilt injection into MyAddressesActivity. It lazily creates a single
 * ActivityComponentManager per instance and exposes that manager's component. Each constructor
 * registers a context-available listener that triggers a one-time injection. The default ViewModel
 * factory is also wrapped so that Hilt can supply ViewModels to this activity.
 */
package com.zalnevan.myaddresses.view;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_MyAddressesActivity extends AppCompatActivity
    implements GeneratedComponentManagerHolder {
  // Generated Component
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so the subclass is injected at most once per instance.
   */
  private boolean injected = false;

  Hilt_MyAddressesActivity() {
    _initHiltInternal();
  }

  public GeneratedComponentManager<?> componentManager() {
    return getComponentManager();
  }

  /** Returns the generated {@link ActivityComponentManager}. */
  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking. The volatile field makes a manager built on one thread visible to
    // the others, and the second null check inside the lock stops two threads from both creating
    // one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the generated {@link ActivityComponentManager}.
   *
   * <p>The default implementation is provided here to make usage more convenient but it can be
   * overridden by a subclass when necessary.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(/* hostActivity= */ this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so that Hilt-provided ViewModels receive their dependencies,
    // while other ViewModels still go through the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }


  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a second context-available event or a direct
      // call to inject is ignored.
      injected = true;
      ((MyAddressesActivity_GeneratedInjector) generatedComponent())
          .injectMyAddressesActivity((MyAddressesActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Passes the layout id to AppCompatActivity but still registers the injection listener, just as
   * the no-argument constructor does.
   */
  Hilt_MyAddressesActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

}
