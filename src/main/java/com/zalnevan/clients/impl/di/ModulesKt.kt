/*
 * Wires the app's network clients into Koin, layered on shared interceptors built once here. A
 * single headers interceptor feeds two singleton OkHttp clients, one plain and one that adds a
 * token exchange interceptor and an authenticator. Retrofit and Apollo factories take the base
 * URL, and for Retrofit an auth flag, as resolution parameters, then build new clients over those
 * shared OkHttp clients. The sell Apollo client builds its own OkHttp client with cookie and auth
 * interceptors and a fixed server URL. String qualifiers choose which binding a get call receives.
 */
package com.zalnevan.clients.impl.di

import org.koin.android.ext.koin.androidApplication

import com.zalnevan.accountentry.profile.User
import com.zalnevan.clients.di.BFE_AUTH_APOLLO
import com.zalnevan.clients.di.BFE_RETROFIT
import com.zalnevan.clients.di.BFE_UNAUTH_APOLLO
import com.zalnevan.clients.impl.AppTokenExchange
import com.zalnevan.clients.impl.BotDetectorImpl
import com.zalnevan.clients.impl.interceptor.AuthExchangeInterceptor
import com.zalnevan.clients.impl.interceptor.AuthInterceptor
import com.zalnevan.clients.impl.interceptor.CookieInterceptor
import com.zalnevan.clients.impl.interceptor.HeadersInterceptor
import com.zalnevan.clients.impl.interceptor.LoggingInterceptor
import com.zalnevan.clients.impl.interceptor.TokenApolloInterceptor
import com.zalnevan.clients.impl.interceptor.TokenAuthenticator
import com.zalnevan.clients.usecase.BotDetector
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.environment.Switchboard
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.library.environment.usecase.model.Environment
import com.zalnevan.network.NetworkUtils
import com.zalnevan.network.retrofit.RetrofitServices
import com.zalnevan.network.retrofit.ZalneVanCallAdapterFactory

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import com.apollographql.apollo.ApolloClient

import org.koin.core.qualifier.StringQualifier

import org.koin.dsl.module

/**
 * The unauth OkHttp and sell Apollo qualifiers are private, so their bindings are resolved by name
 * only inside this file; the auth OkHttp and checkout Apollo qualifiers are public.
 */
private val BFE_UNAUTH_OKHTTP: StringQualifier = StringQualifier("BFE_UNAUTH_OKHTTP")
val BFE_AUTH_OKHTTP: StringQualifier = StringQualifier("BFE_AUTH_OKHTTP")
private val BFE_SELL_AUTH_APOLLO: StringQualifier = StringQualifier("BFE_SELL_AUTH_APOLLO")
val BFE_CHECKOUT_AUTH_APOLLO: StringQualifier = StringQualifier("BFE_CHECKOUT_AUTH_APOLLO")

val clientsImplModule = module {

    // provides logging interceptor
    single { HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY } }

    // provides headers interceptor
    single {
        // Because this is a single, the user agent is read once when it is created; the
        // Accept-Language value is passed as a lambda, so it is not fixed at creation.
        HeadersInterceptor(
            switchboard = Switchboard.getInstance(),
            userAgent = NetworkUtils.getUserAgent(androidApplication()),
            acceptLanguageHeader = { LocalizationConfigurationHelper.getAcceptLanguageHeader() }
        )
    }

    // provides OKHTTP un-Auth client
    single(BFE_UNAUTH_OKHTTP) {
        // The same HeadersInterceptor instance is shared by every OkHttp client in this module;
        // this client adds only logging and has no authenticator.
        NetworkUtils.buildOkHttpClient(
            application = androidApplication(),
            interceptors = arrayOf(
                get<HeadersInterceptor>(),
                LoggingInterceptor(RetrofitServices.getCallback())
            )
        )
    }

    // provides OKHTTP auth client
    single(BFE_AUTH_OKHTTP) {
        // The token is passed as a lambda, so the interceptor can read the current value later
        // rather than the one present at creation; the authenticator's dependency is resolved from
        // the container by type.
        NetworkUtils.buildOkHttpClient(
            application = androidApplication(),
            interceptors = arrayOf(
                get<HeadersInterceptor>(),
                AuthExchangeInterceptor(
                    User.getInstance(),
                    { NetworkUtils.getUserToken() },
                    AppTokenExchange
                ),
                LoggingInterceptor(RetrofitServices.getCallback())
            ),
            authenticator = TokenAuthenticator(get())
        )
    }

    // provides BFE Retrofit, can be configured as Unauth/Auth
    factory(qualifier = BFE_RETROFIT) { (isAuth: Boolean, baseUrl: String) ->
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(get(if (isAuth) BFE_AUTH_OKHTTP else BFE_UNAUTH_OKHTTP))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(ZalneVanCallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(
                    ZalneVanGson.getInstance().serializer
                )
            )
            .build()
    }

    // Each resolution, for example get(BFE_AUTH_APOLLO) with parametersOf(url), builds a new
    // ApolloClient, but all of them share the singleton auth OkHttp client.
    factory(qualifier = BFE_AUTH_APOLLO) { (baseUrl: String) ->
        ApolloClient
            .builder()
            .serverUrl(baseUrl)
            .okHttpClient(get(BFE_AUTH_OKHTTP))
            .build()
    }

    // Same as the auth Apollo factory, plus a TokenApolloInterceptor that works at the Apollo
    // level, above the OkHttp interceptors.
    factory(qualifier = BFE_CHECKOUT_AUTH_APOLLO) { (baseUrl: String) ->
        ApolloClient
            .builder()
            .serverUrl(baseUrl)
            .okHttpClient(get(BFE_AUTH_OKHTTP))
            .addApplicationInterceptor(TokenApolloInterceptor(AppTokenExchange, User.getInstance()))
            .build()
    }

    // As a single, this client reads Environment on its first resolution and keeps that URL
    // afterwards.
    single(BFE_SELL_AUTH_APOLLO) {

        // This OkHttp client is separate from the auth client: it uses a cookie interceptor built
        // from the user GUID and a plain AuthInterceptor instead of the token exchange
        // interceptor.
        val authClient = NetworkUtils.buildOkHttpClient(
            application = androidApplication(),
            interceptors = arrayOf(
                get<HeadersInterceptor>(),
                CookieInterceptor { User.getInstance().userGuid.toString() },
                AuthInterceptor { NetworkUtils.getUserToken() },
                LoggingInterceptor(RetrofitServices.getCallback())
            ),
            authenticator = TokenAuthenticator(get())
        )

        // If Environment.api is A, the server URL becomes A/exp-sell/graphql.
        ApolloClient
            .builder()
            .serverUrl("${get<Environment>().api}/exp-sell/graphql")
            .okHttpClient(authClient)
            .build()
    }

    // provides BFE Apollo client backed by the un-Auth OKHTTP client
    factory(qualifier = BFE_UNAUTH_APOLLO) { (baseUrl: String) ->
        ApolloClient
            .builder()
            .serverUrl(baseUrl)
            .okHttpClient(get(BFE_UNAUTH_OKHTTP))
            .build()
    }

    // The dev-environment flag is read once when the detector is created, while the protected URL
    // is supplied as a lambda, so it is not fixed at creation.
    single<BotDetector> { BotDetectorImpl(
        androidApplication(),
        Switchboard.getInstance().isUsingDevEnv
    ) { LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().protectedUrl } }
}
