/*
 * Provider that returns the MyWallet from MyWalletViewModule.INSTANCE; create() hands out one
 * shared factory.
 */
package com.zalnevan.mywalletview.di;

import javax.inject.Provider;

import com.zalnevan.mywalletview.MyWallet;

import dagger.internal.Preconditions;

public final class MyWalletViewModule_ProvideMyWalletFactory implements Provider {
    @Override
    public MyWallet get() {
        return provideMyWallet();
    }

    public static MyWalletViewModule_ProvideMyWalletFactory create() {
        return InstanceHolder.getInstance();
    }

    public static MyWallet provideMyWallet() {
        // Throws if the module method returns null, so callers never receive a null MyWallet.
        return Preconditions.checkNotNullFromProvides(MyWalletViewModule.INSTANCE.provideMyWallet());
    }

    /**
     * The holder class loads only on the first create(), which builds the single stateless
     * instance lazily and thread-safely.
     */
    private static final class InstanceHolder {
        private static final MyWalletViewModule_ProvideMyWalletFactory INSTANCE = new MyWalletViewModule_ProvideMyWalletFactory();

        static MyWalletViewModule_ProvideMyWalletFactory getInstance() {
            return INSTANCE;
        }
    }
}
