package com.zalnevan.accountentry.di

import com.zalnevan.accountentry.ZalneVanUserManager
import com.zalnevan.accountentry.profile.User
import tj.a_2
import zj.module

val accountEntryModule: a_2 = module {
    // Both bindings reuse the objects from each class's getInstance() instead of constructing new
    // ones.
    single {
        ZalneVanUserManager.getInstance()
    }

    single {
        User.getInstance()
    }
}
