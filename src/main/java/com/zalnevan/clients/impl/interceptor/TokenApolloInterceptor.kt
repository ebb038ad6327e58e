/*
 * Adds an app JWT Authorization header to Apollo requests when no user is logged in, and passes
 * logged-in users' requests on unchanged. Fetching the JWT suspends, so each call launches a
 * GlobalScope coroutine. The synchronized block covers only that launch and not the coroutine's
 * work, so interceptAsync returns before the request proceeds and the callback fires later.
 */
package com.zalnevan.clients.impl.interceptor

import com.apollographql.apollo.interceptor.ApolloInterceptor
import com.apollographql.apollo.interceptor.ApolloInterceptorChain
import com.apollographql.apollo.request.RequestHeaders
import com.zalnevan.accountentry.profile.User
import com.zalnevan.clients.impl.AppTokenExchange
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

class TokenApolloInterceptor(
    private val appTokenExchange: AppTokenExchange,
    private val user: User,
) : ApolloInterceptor {

    override fun interceptAsync(request: ApolloInterceptor.InterceptorRequest, chain: ApolloInterceptorChain, dispatcher: Executor, callBack: ApolloInterceptor.CallBack) {
        synchronized(this) {
            GlobalScope.launch {
                if (user.isLoggedIn) {
                    chain.proceedAsync(request, dispatcher, callBack)
                } else {
                    val newRequest = request.toBuilder()
                        .requestHeaders(RequestHeaders.builder().addHeader("Authorization", "Bearer ${appTokenExchange.getAppJwtToken()}").build())
                        .build()
                    chain.proceedAsync(newRequest, dispatcher, callBack)
                }
            }
        }
    }

    /**
     * Releases nothing, and coroutines already launched by interceptAsync keep running.
     */
    override fun dispose() { //NoOp
    }
}
