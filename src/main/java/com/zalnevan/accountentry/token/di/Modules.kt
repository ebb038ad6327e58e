/*
 * Koin module wiring token exchange: ExchangeToken receives the TokenDataStore singleton, which
 * wraps a TokenApi built from the injected Retrofit.
 */
package com.zalnevan.accountentry.token.di

import com.zalnevan.accountentry.token.ExchangeToken
import com.zalnevan.accountentry.token.TokenDataStore
import com.zalnevan.accountentry.token.data.NetWorkTokenDataStore
import com.zalnevan.accountentry.token.data.TokenApi
import org.koin.dsl.module
import retrofit2.Retrofit

val tokenModule = module {
    single {
        ExchangeToken(get())
    }

    single<TokenDataStore> {
        // Needs a Retrofit instance registered in Koin.
        val api: TokenApi = get<Retrofit>().create(TokenApi::class.java)
        NetWorkTokenDataStore(api)
    }
}
