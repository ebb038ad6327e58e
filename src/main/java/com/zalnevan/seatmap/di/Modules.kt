/*
 * Koin module that builds the seat map tile-image stack: the network and cache stores are bound to
 * their interface types, those feed the get and delete use cases, and the view model receives both
 * use cases plus three metadata dependencies resolved by type from the container.
 */
package com.zalnevan.seatmap.di

import com.zalnevan.seatmap.data.CacheTileImageDataStore
import com.zalnevan.seatmap.data.NetworkTileImageDataStore
import com.zalnevan.seatmap.usecase.DeleteTileImage
import com.zalnevan.seatmap.usecase.GetTileImage
import com.zalnevan.seatmap.usecase.LocalTileImageDataStore
import com.zalnevan.seatmap.usecase.RemoteTileImageDataStore
import com.zalnevan.seatmap.util.SeatMapImageParser
import com.zalnevan.seatmap.views.SeatMapViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val seatMapModule = module {

    // Registered under the interface type, so get() asking for RemoteTileImageDataStore receives
    // this one shared instance.
    single<RemoteTileImageDataStore> {
        NetworkTileImageDataStore(
            seatMapImageService = get(),
            imageParser = get()
        )
    }

    // Singleton, so GetTileImage and DeleteTileImage work on the same cache instance.
    single<LocalTileImageDataStore> {
        CacheTileImageDataStore(
            errorReporter = get(),
            fileUtils = get()
        )
    }

    single {
        GetTileImage(
            remoteTileImageDataStore = get(),
            localTileImageDataStore = get()
        )
    }

    single {
        DeleteTileImage(
            localImageDataStore = get()
        )
    }

    // factory builds a new parser on every get() instead of sharing one.
    factory {
        SeatMapImageParser(
            errorReporter = get()
        )
    }

    // The viewModel definition ties each instance to its owner's lifecycle rather than to the app.
    viewModel {
        SeatMapViewModel(
            getTileImage = get(),
            deleteTileImage = get(),
            getMetaData = get(),
            deleteMetaData = get(),
            saveMetaData = get()
        )
    }
}
