package com.zalnevan.clients.di

import org.koin.core.context.GlobalContext
import retrofit2.Retrofit

/**
 * The lookup's BFE_AUTH_RETROFIT name must match the name clientsModule registers under.
 */
object ClientsModule {

    // Resolves the authenticated Retrofit instance from the global root scope.
    @BfeAuthRetrofit
    fun provideBfeAuthRetrofit(): Retrofit =
        GlobalContext.get().get<Retrofit>(BFE_AUTH_RETROFIT)
}
