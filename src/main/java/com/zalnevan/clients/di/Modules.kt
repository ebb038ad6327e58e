package com.zalnevan.clients.di

import com.zalnevan.library.environment.usecase.model.Environment
import retrofit2.Retrofit

/**
 * Each key pairs a type with one of these names, so every Retrofit or Apollo definition needs a
 * distinct name to avoid sharing a key.
 */
val BFE_RETROFIT = vj.c_2("BFE_RETROFIT")
val BFE_UNAUTH_RETROFIT = vj.c_2("BFE_UNAUTH_RETROFIT")
val BFE_AUTH_RETROFIT = vj.c_2("BFE_AUTH_RETROFIT")
val BFE_UNAUTH_REST = vj.c_2("BFE_UNAUTH_REST")

val BFE_AUTH_APOLLO = vj.c_2("BFE_AUTH_APOLLO")
val BFE_UNAUTH_APOLLO = vj.c_2("BFE_UNAUTH_APOLLO")
val BFE_CHECKOUT_APOLLO = vj.c_2("BFE_CHECKOUT_APOLLO")
val BFE_AUTH_LOYALTY_APOLLO = vj.c_2("BFE_AUTH_LOYALTY_APOLLO")
val BFE_CHECKOUT_AUTH_APOLLO = vj.c_2("BFE_CHECKOUT_AUTH_APOLLO")

// Each client is registered as a singleton in the root scope and is built from the
// shared BFE Retrofit or Apollo client with its own parameters.
val clientsModule: tj.a_2 = zj.b_2.b { module: tj.a_2 ->
    val unauthRetrofitDefinition = pj.a_2(
        wj.c_2.e.a(),
        Retrofit::class,
        BFE_UNAUTH_RETROFIT,
        { scope: xj.a_2, _: uj.a_2 ->
            scope.g(Retrofit::class, BFE_RETROFIT) {
                // Environment is read only when this singleton is first built. The false flag is
                // the only difference from the auth definition below.
                uj.b_2.b(
                    false,
                    (scope.g(Environment::class, null, null) as Environment).bfeIdentity
                )
            } as Retrofit
        },
        pj.d_2.Singleton,
        emptyList()
    )
    // The key is built from the definition's type, its name and the root scope, matching what
    // ClientsModule looks up.
    val unauthRetrofitKey = pj.b_2.a(unauthRetrofitDefinition.b(), BFE_UNAUTH_RETROFIT, wj.c_2.e.a())
    val unauthRetrofitFactory = rj.d_2(unauthRetrofitDefinition)
    module.f(unauthRetrofitKey, unauthRetrofitFactory)
    if (module.a()) {
        module.b().add(unauthRetrofitFactory)
    }
    Pair(module, unauthRetrofitFactory)

    val authRetrofitDefinition = pj.a_2(
        wj.c_2.e.a(),
        Retrofit::class,
        BFE_AUTH_RETROFIT,
        { scope: xj.a_2, _: uj.a_2 ->
            scope.g(Retrofit::class, BFE_RETROFIT) {
                uj.b_2.b(
                    true,
                    (scope.g(Environment::class, null, null) as Environment).bfeIdentity
                )
            } as Retrofit
        },
        pj.d_2.Singleton,
        emptyList()
    )
    val authRetrofitKey = pj.b_2.a(authRetrofitDefinition.b(), BFE_AUTH_RETROFIT, wj.c_2.e.a())
    val authRetrofitFactory = rj.d_2(authRetrofitDefinition)
    module.f(authRetrofitKey, authRetrofitFactory)
    if (module.a()) {
        module.b().add(authRetrofitFactory)
    }
    Pair(module, authRetrofitFactory)

    // Built exactly like BFE_UNAUTH_RETROFIT, but its own name gives it a separate singleton
    // factory.
    val unauthRestDefinition = pj.a_2(
        wj.c_2.e.a(),
        Retrofit::class,
        BFE_UNAUTH_REST,
        { scope: xj.a_2, _: uj.a_2 ->
            scope.g(Retrofit::class, BFE_RETROFIT) {
                uj.b_2.b(
                    false,
                    (scope.g(Environment::class, null, null) as Environment).bfeIdentity
                )
            } as Retrofit
        },
        pj.d_2.Singleton,
        emptyList()
    )
    val unauthRestKey = pj.b_2.a(unauthRestDefinition.b(), BFE_UNAUTH_REST, wj.c_2.e.a())
    val unauthRestFactory = rj.d_2(unauthRestDefinition)
    module.f(unauthRestKey, unauthRestFactory)
    if (module.a()) {
        module.b().add(unauthRestFactory)
    }
    Pair(module, unauthRestFactory)

    val checkoutApolloDefinition = pj.a_2(
        wj.c_2.e.a(),
        s6.b_2::class,
        BFE_CHECKOUT_APOLLO,
        { scope: xj.a_2, _: uj.a_2 ->
            scope.g(s6.b_2::class, BFE_CHECKOUT_AUTH_APOLLO) {
                // The path is appended directly, so a base of B yields "B/exp-checkout/graphql"; a
                // trailing slash on B doubles it.
                uj.b_2.b("${(scope.g(Environment::class, null, null) as Environment).bfeCheckout}/exp-checkout/graphql")
            } as s6.b_2
        },
        pj.d_2.Singleton,
        emptyList()
    )
    val checkoutApolloKey = pj.b_2.a(checkoutApolloDefinition.b(), BFE_CHECKOUT_APOLLO, wj.c_2.e.a())
    val checkoutApolloFactory = rj.d_2(checkoutApolloDefinition)
    module.f(checkoutApolloKey, checkoutApolloFactory)
    if (module.a()) {
        module.b().add(checkoutApolloFactory)
    }
    Pair(module, checkoutApolloFactory)

    // Fetched under BFE_AUTH_APOLLO, not BFE_CHECKOUT_AUTH_APOLLO, and pointed at the bfeMya base.
    val authLoyaltyApolloDefinition = pj.a_2(
        wj.c_2.e.a(),
        s6.b_2::class,
        BFE_AUTH_LOYALTY_APOLLO,
        { scope: xj.a_2, _: uj.a_2 ->
            scope.g(s6.b_2::class, BFE_AUTH_APOLLO) {
                // A base of B yields "B/bfe-mya/graphql".
                uj.b_2.b("${(scope.g(Environment::class, null, null) as Environment).bfeMya}/bfe-mya/graphql")
            } as s6.b_2
        },
        pj.d_2.Singleton,
        emptyList()
    )
    val authLoyaltyApolloKey = pj.b_2.a(authLoyaltyApolloDefinition.b(), BFE_AUTH_LOYALTY_APOLLO, wj.c_2.e.a())
    val authLoyaltyApolloFactory = rj.d_2(authLoyaltyApolloDefinition)
    module.f(authLoyaltyApolloKey, authLoyaltyApolloFactory)
    if (module.a()) {
        module.b().add(authLoyaltyApolloFactory)
    }
    Pair(module, authLoyaltyApolloFactory)
}
