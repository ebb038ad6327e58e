package com.zalnevan.library.auth.data.di

import com.zalnevan.clients.di.BFE_UNAUTH_RETROFIT
import com.zalnevan.core.PreferenceManager
import com.zalnevan.library.auth.data.TokenRefreshApi
import com.zalnevan.library.auth.data.TokenRefreshDataStoreImpl
import com.zalnevan.library.auth.data.TokenRefreshPreferenceWrapper
import com.zalnevan.library.auth.usecase.data.TokenRefreshDataStore
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val authDataModule: Module = module {
    // Registers the definition as a singleton in the root scope
    single<TokenRefreshDataStore> {
        // Builds the data store from the unauthenticated retrofit and the preference manager
        val api = get<Retrofit>(BFE_UNAUTH_RETROFIT)
            .create(TokenRefreshApi::class.java)
        val manager = get<PreferenceManager>()
        val wrapper = TokenRefreshPreferenceWrapper(manager)
        TokenRefreshDataStoreImpl(api, wrapper)
    }
}
