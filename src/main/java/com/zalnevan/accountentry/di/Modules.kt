/*
 * Exposes the user manager and user profile singletons to Koin.
 */
package com.zalnevan.accountentry.di

import com.zalnevan.accountentry.ZalneVanUserManager
import com.zalnevan.accountentry.profile.User
import org.koin.core.module.Module
import org.koin.dsl.module

val accountEntryModule: Module = module {
    // Koin caches the first result, so each getInstance runs once per container.
    single {
        ZalneVanUserManager.getInstance()
    }

    single {
        User.getInstance()
    }
}
