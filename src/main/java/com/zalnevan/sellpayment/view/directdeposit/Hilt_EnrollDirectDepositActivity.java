package com.zalnevan.sellpayment.view.directdeposit;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import yg.b_2;

public abstract class Hilt_EnrollDirectDepositActivity extends AppCompatActivity implements b_2 {
    /**
     * This is volatile so the double-checked creation below hands other threads a fully built
     * manager.
     */
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Stops a second injection if the context-available callback fires again.
     */
    private boolean injected = false;

    Hilt_EnrollDirectDepositActivity() {
        _initHiltInternal();
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.a_2 componentManagerInternal() {
        // Double-checked locking takes the lock only while the manager is still null, so
        // createComponentManager runs at most once.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    public b_2 componentManager() {
        return componentManagerInternal();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return wg.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    private void _initHiltInternal() {
        // Injection waits until the activity has a context, so getContact is unset until this
        // callback runs.
        addOnContextAvailableListener(new c.b_2() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_EnrollDirectDepositActivity.this.inject();
            }
        });
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((EnrollDirectDepositActivity_GeneratedInjector) generatedComponent()).injectEnrollDirectDepositActivity((EnrollDirectDepositActivity) yg.d_2.a(this));
        }
    }

    /**
     * Passes the content layout id to AppCompatActivity. Both constructors must register the
     * listener, or injection never happens.
     */
    Hilt_EnrollDirectDepositActivity(int i) {
        super(i);
        _initHiltInternal();
    }
}
