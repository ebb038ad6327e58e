/*
 * Registers two Koin singletons: an OkHttpClient and a Retrofit instance that takes that client
 * through get(). The client's interceptors and authenticator come from RetrofitServices, and a
 * body-level HttpLoggingInterceptor is added only when Switchboard's debug switch is on. Because
 * both are singletons, the debug switch and the base URL are read once, on first resolution.
 */
package com.zalnevan.network.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.environment.Switchboard
import com.zalnevan.network.NetworkUtils
import com.zalnevan.network.retrofit.RetrofitServices
import com.zalnevan.network.retrofit.ZalneVanCallAdapterFactory
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

val networkModule = module {

    single {
        // The two branches differ only in the extra logger. It sits after the retry interceptor,
        // so it sees each request after the first three interceptors have handled it.
        if (Switchboard.getInstance().isDebugSwitchOn()) {
            //ONLY logs for DEBUG
            val logger = HttpLoggingInterceptor()
            // BODY level logs headers and the full request and response bodies.
            logger.level = HttpLoggingInterceptor.Level.BODY

            NetworkUtils.buildOkHttpClient(androidApplication(), arrayOf(RetrofitServices.BFNURLInterceptor(),
                    RetrofitServices.AddHeaderInterceptor(),
                    RetrofitServices.HawkRetryInterceptor(),
                    logger,
                    RetrofitServices.LoggingInterceptor().setNetworkStatisticsEvent(RetrofitServices.getCallback())
            ),
                    RetrofitServices.TokenAuthenticator())

        } else {
            NetworkUtils.buildOkHttpClient(androidApplication(), arrayOf(RetrofitServices.BFNURLInterceptor(),
                    RetrofitServices.AddHeaderInterceptor(),
                    RetrofitServices.HawkRetryInterceptor(),
                    RetrofitServices.LoggingInterceptor().setNetworkStatisticsEvent(RetrofitServices.getCallback())),
                    RetrofitServices.TokenAuthenticator())
        }

    }

    single {
        Retrofit.Builder()
                .baseUrl(Switchboard.getInstance().getBaseUrl())
                .client(get())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(ZalneVanCallAdapterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(ZalneVanGson.getInstance().getSerializer()))
                .build()
    }
}
