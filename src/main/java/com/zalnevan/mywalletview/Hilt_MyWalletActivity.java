/*
 * Injects dependencies into MyWalletActivity when the activity first gets a context. Both
 * constructors register a listener that calls inject(). inject() obtains the activity component
 * through componentManagerInstance(), which creates the component manager lazily under a lock. It
 * casts that component to MyWalletActivity_GeneratedInjector and fills the activity. The default
 * ViewModel factory is also wrapped, so view models for this activity come through the same
 * injection setup.
 */
package com.zalnevan.mywalletview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MyWalletActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Volatile so that a manager assigned inside the lock is fully visible to threads that read it
     * without locking.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Set before the injection call, so a second context callback does nothing.
     */
    private boolean injected = false;

    Hilt_MyWalletActivity() {
        super();
        _initHiltInternal();
    }

    Hilt_MyWalletActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    /**
     * The listener runs when the activity's context becomes available, so injection happens before
     * code that depends on injected fields.
     */
    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public GeneratedComponentManager componentManager() {
        return componentManagerInstance();
    }

    public final ActivityComponentManager componentManagerInstance() {
        // Double-checked: the outer test skips the lock once a manager exists, and the inner test
        // stops two racing threads from each creating one.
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
     * An overridable hook; componentManagerInstance() calls it at most once per activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
    @Override
    public final Object generatedComponent() {
        return componentManagerInstance().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory with one from DefaultViewModelFactories bound to this
        // activity.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((MyWalletActivity_GeneratedInjector) generatedComponent()).injectMyWalletActivity((MyWalletActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
