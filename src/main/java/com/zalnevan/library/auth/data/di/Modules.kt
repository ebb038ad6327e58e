package com.zalnevan.library.auth.data.di

import com.zalnevan.clients.di.BFE_UNAUTH_RETROFIT
import com.zalnevan.core.PreferenceManager
import com.zalnevan.library.auth.data.TokenRefreshApi
import com.zalnevan.library.auth.data.TokenRefreshDataStoreImpl
import com.zalnevan.library.auth.data.TokenRefreshPreferenceWrapper
import com.zalnevan.library.auth.usecase.data.TokenRefreshDataStore
import retrofit2.Retrofit

val authDataModule: tj.a_2 = zj.b_2.b {
    // Builds the data store from the unauthenticated retrofit and the preference manager
    val definition: xj.a_2.(uj.a_2) -> TokenRefreshDataStore = {
        val api = (g(Retrofit::class, BFE_UNAUTH_RETROFIT, null) as Retrofit)
            .create(TokenRefreshApi::class.java)
        val manager = g(PreferenceManager::class, null, null) as PreferenceManager
        val wrapper = TokenRefreshPreferenceWrapper(manager)
        TokenRefreshDataStoreImpl(api, wrapper)
    }

    // Registers the definition as a singleton in the root scope
    val beanDefinition = pj.a_2(
        wj.c_2.e.a(),
        TokenRefreshDataStore::class,
        null,
        definition,
        pj.d_2.Singleton,
        emptyList()
    )
    val mappingKey = pj.b_2.a(beanDefinition.b(), null, wj.c_2.e.a())
    val factory = rj.d_2(beanDefinition)
    f(mappingKey, factory)
    if (a()) {
        b().add(factory)
    }
    Pair(this, factory)
}
