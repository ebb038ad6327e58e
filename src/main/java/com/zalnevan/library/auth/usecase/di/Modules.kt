/*
 * Registers RefreshToken with Koin as a factory, so each request builds a new instance from the
 * bound TokenRefreshDataStore.
 */
package com.zalnevan.library.auth.usecase.di

import com.zalnevan.library.auth.usecase.RefreshToken
import com.zalnevan.library.auth.usecase.data.TokenRefreshDataStore
import org.koin.dsl.module

val authUsecaseModule = module {
    factory<RefreshToken> {
        RefreshToken(get<TokenRefreshDataStore>())
    }
}
