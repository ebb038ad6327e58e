/*
 * Koin module for the top-events data layer: one shared TopEventsService made from Retrofit, and a
 * TopEventsDataStore built from app settings. The store gets its service from the same graph, so a
 * Retrofit instance must also be registered in Koin before either can be resolved.
 */
package com.zalnevan.widgets.events.data.di

import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.environment.Switchboard
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.widgets.events.data.network.NetworkTopEventsDataStore
import com.zalnevan.widgets.events.data.network.TopEventsService
import com.zalnevan.widgets.events.usecase.datastore.TopEventsDataStore

import org.koin.dsl.module

import retrofit2.Retrofit

/**
 * Search radius sent with every request. Its unit, miles or km, comes from localization settings
 * when the store is built, and TopEventsRequest cuts it to a whole number.
 */
private const val RADIUS = 300f

val eventsWidgetDataModule = module {

    single {
        get<Retrofit>().create(TopEventsService::class.java)
    }

    // Built on each resolution, so token, user, store and location reflect the current values. A
    // null application token throws at that point.
    factory<TopEventsDataStore> {
        NetworkTopEventsDataStore(
            token = Switchboard.getInstance().applicationToken!!,
            shStore = LocalizationConfigurationHelper.getSHStoreId(),
            userGuid = User.getInstance().userGuid,
            isAllLocation = LocationPreferenceManager.isAllLocationsEnabled(),
            isUseMilesForDistance = LocalizationConfigurationHelper.getLocalizationConfiguration().shUtilities.isUseMilesForDistance,
            lat = LocationPreferenceManager.getLocationPreference().latLng.latitude,
            long = LocationPreferenceManager.getLocationPreference().latLng.longitude,
            topEventsService = get(),
            radius = RADIUS
        )
    }

}
