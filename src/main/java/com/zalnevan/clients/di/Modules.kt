/*
 * Names Retrofit and Apollo dependencies with string qualifiers and registers a Koin module whose
 * singletons derive clients from base definitions. Environment and the definitions under
 * BFE_RETROFIT, BFE_AUTH_APOLLO and BFE_CHECKOUT_AUTH_APOLLO must be resolvable when these
 * singletons are first requested.
 */
package com.zalnevan.clients.di

import com.zalnevan.library.environment.usecase.model.Environment
import com.apollographql.apollo.ApolloClient
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import retrofit2.Retrofit

val BFE_RETROFIT = StringQualifier("BFE_RETROFIT")
val BFE_UNAUTH_RETROFIT = StringQualifier("BFE_UNAUTH_RETROFIT")
val BFE_AUTH_RETROFIT = StringQualifier("BFE_AUTH_RETROFIT")
val BFE_UNAUTH_REST = StringQualifier("BFE_UNAUTH_REST")

val BFE_AUTH_APOLLO = StringQualifier("BFE_AUTH_APOLLO")
val BFE_UNAUTH_APOLLO = StringQualifier("BFE_UNAUTH_APOLLO")
val BFE_CHECKOUT_APOLLO = StringQualifier("BFE_CHECKOUT_APOLLO")
val BFE_AUTH_LOYALTY_APOLLO = StringQualifier("BFE_AUTH_LOYALTY_APOLLO")
val BFE_CHECKOUT_AUTH_APOLLO = StringQualifier("BFE_CHECKOUT_AUTH_APOLLO")

// Each client is registered as a singleton in the root scope and is built from the
// shared BFE Retrofit or Apollo client with its own parameters.
val clientsModule: Module = module {
    // The parameters are a boolean flag, false here, and the environment's bfeIdentity.
    single(BFE_UNAUTH_RETROFIT) {
        get<Retrofit>(BFE_RETROFIT) { parametersOf(false, get<Environment>().bfeIdentity) }
    }

    // Only the leading true differs from the unauthenticated definition.
    single(BFE_AUTH_RETROFIT) {
        get<Retrofit>(BFE_RETROFIT) { parametersOf(true, get<Environment>().bfeIdentity) }
    }

    // Same parameters as BFE_UNAUTH_RETROFIT, yet held under its own qualifier.
    single(BFE_UNAUTH_REST) {
        get<Retrofit>(BFE_RETROFIT) { parametersOf(false, get<Environment>().bfeIdentity) }
    }

    single(BFE_CHECKOUT_APOLLO) {
        get<ApolloClient>(BFE_CHECKOUT_AUTH_APOLLO) { parametersOf("${get<Environment>().bfeCheckout}/exp-checkout/graphql") }
    }

    single(BFE_AUTH_LOYALTY_APOLLO) {
        // Reuses the BFE_AUTH_APOLLO definition, appending the bfe-mya GraphQL path to bfeMya.
        get<ApolloClient>(BFE_AUTH_APOLLO) { parametersOf("${get<Environment>().bfeMya}/bfe-mya/graphql") }
    }
}
