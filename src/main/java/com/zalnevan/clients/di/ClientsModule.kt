package com.zalnevan.clients.di

import retrofit2.Retrofit

/**
 * The lookup's BFE_AUTH_RETROFIT name must match the name clientsModule registers under.
 */
object ClientsModule {

    // Resolves the authenticated Retrofit instance from the global root scope.
    @BfeAuthRetrofit
    fun provideBfeAuthRetrofit(): Retrofit =
        oj.b_2.a.get().g().d().g(Retrofit::class, BFE_AUTH_RETROFIT, null) as Retrofit
}
