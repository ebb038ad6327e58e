/*
 * Base for EnrollDirectDepositActivity that injects the activity's fields. Both constructors
 * register a context-available listener that calls inject(), which casts the activity's component
 * to the injector interface and passes the activity to it. The component manager behind
 * generatedComponent() and componentManager() is built lazily, once per activity. The default
 * view-model factory is also wrapped so view models can come from that component.
 */
package com.zalnevan.sellpayment.view.directdeposit;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_EnrollDirectDepositActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Being volatile, together with the lock and the second null check in
     * componentManagerInternal(), means concurrent first calls build a single manager that every
     * thread sees fully constructed.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_EnrollDirectDepositActivity() {
        _initHiltInternal();
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInternal() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public GeneratedComponentManager componentManager() {
        return componentManagerInternal();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_EnrollDirectDepositActivity.this.inject();
            }
        });
    }

    /**
     * Setting the flag before injecting makes any later call a no-op. The cast assumes this object
     * is an EnrollDirectDepositActivity.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((EnrollDirectDepositActivity_GeneratedInjector) generatedComponent()).injectEnrollDirectDepositActivity((EnrollDirectDepositActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Passes a layout resource id to AppCompatActivity and registers the same injection listener
     * as the no-argument constructor.
     */
    Hilt_EnrollDirectDepositActivity(int i) {
        super(i);
        _initHiltInternal();
    }
}
