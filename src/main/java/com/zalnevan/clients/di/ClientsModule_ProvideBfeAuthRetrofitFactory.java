/*
 * Supplies a Retrofit instance to Dagger by calling provideBfeAuthRetrofit on the single
 * ClientsModule instance. create() returns one shared factory, and get() builds a new result on
 * every call.
 */
package com.zalnevan.clients.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ClientsModule_ProvideBfeAuthRetrofitFactory implements Factory<Retrofit> {

    // region: Private Classes

    private static final class InstanceHolder {
        /**
         * The holder class defers building the shared factory until create() first reads INSTANCE,
         * and class initialization makes it a single instance.
         */
        private static final ClientsModule_ProvideBfeAuthRetrofitFactory INSTANCE = new ClientsModule_ProvideBfeAuthRetrofitFactory();

        private InstanceHolder() {
        }
    }
    // endregion

    public ClientsModule_ProvideBfeAuthRetrofitFactory() {
    }

    @Override
    public Retrofit get() {
        return provideBfeAuthRetrofit();
    }

    public static ClientsModule_ProvideBfeAuthRetrofitFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Retrofit provideBfeAuthRetrofit() {
        // checkNotNullFromProvides throws when the module method returns null, so callers never
        // receive a null Retrofit.
        return Preconditions.checkNotNullFromProvides(
                ClientsModule.INSTANCE.provideBfeAuthRetrofit());
    }
}
