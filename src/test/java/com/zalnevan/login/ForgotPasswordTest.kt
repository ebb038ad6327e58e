package com.zalnevan.login

import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.clients.di.BFE_UNAUTH_RETROFIT
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.feature.login.data.LoginApi
import com.zalnevan.feature.login.data.LoginShapeApi
import com.zalnevan.feature.login.data.NetworkLoginDataStore
import com.zalnevan.feature.login.usecase.ForgetPassword
import com.zalnevan.feature.login.usecase.ForgetPasswordResult
import com.zalnevan.network.request.BasicAnonymousRequest
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.LoginRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit

/**
 * Forgot password: a reset is asked for a registered email; an unknown email is told apart; a malformed one never
 * leaves the app. The request goes to the app's `api` host, which has no environment override: the data store
 * is built as loginDataModule builds it, with the app's own Retrofit set-up moved onto the stand-in's host.
 */
@RunWith(HostRunner::class)
class ForgotPasswordTest {

    @Test
    fun resetIsSentForARegisteredEmailOnly() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            LoginRoutes.register("finn@example.com", "Backstage9")
            val api = KoinJavaComponent.get<Retrofit>(Retrofit::class.java).newBuilder()
                .baseUrl(server.url() + "/").build().create(LoginShapeApi::class.java)
            val store = NetworkLoginDataStore(
                KoinJavaComponent.get<Retrofit>(Retrofit::class.java, BFE_UNAUTH_RETROFIT).create(LoginApi::class.java),
                api,
                KoinJavaComponent.get(SendAccertifyLogs::class.java),
                BasicAnonymousRequest().generateHeaders(),
                ZalneVanGson.getInstance(),
                KoinJavaComponent.get(ConfigDataStore::class.java)
            )
            val forgetPassword = ForgetPassword(store)

            assertEquals(ForgetPasswordResult.Success, call { forgetPassword("finn@example.com") })
            assertEquals(listOf("finn@example.com"), LoginRoutes.PASSWORD_RESETS)
            assertEquals(ForgetPasswordResult.Failure.UserNotFound, call { forgetPassword("nobody@example.com") })
            assertEquals(ForgetPasswordResult.Failure.InvalidUsername, call { forgetPassword("finn@") })
            assertEquals(2, server.received("/user/customers/v1/").size)
        }
    }
}
