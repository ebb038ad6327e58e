/*
 * Registers a Koin factory that builds a new BrazeService, from the Braze and in-app message
 * manager instances, per request.
 */
package com.zalnevan.thirdparty.di

import com.braze.Braze
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.zalnevan.thirdparty.braze.BrazeService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val thirdPartyModule = module {
    factory {
        BrazeService(Braze.getInstance(androidContext()), BrazeInAppMessageManager.getInstance())
    }
}
