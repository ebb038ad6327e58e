/*
 * Wires the login feature's data-store interfaces to their concrete implementations in a Koin
 * module, so use-case code asks for an interface and receives a network-backed or local store.
 * Every binding is a factory, so each injection builds a fresh store and, where used, a fresh
 * Retrofit API proxy. All network stores except social binding are built on the
 * BFE_UNAUTH_RETROFIT instance. Shared Gson and user objects come from process-wide getInstance
 * singletons rather than from Koin.
 */
package com.zalnevan.feature.login.data.di

import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accountentry.ZalneVanUserManager
import com.zalnevan.accountentry.profile.User
import com.zalnevan.clients.di.BFE_AUTH_RETROFIT
import com.zalnevan.clients.di.BFE_UNAUTH_RETROFIT
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.feature.login.data.AndroidBiometricLoginDataStore
import com.zalnevan.feature.login.data.BiometricLoginApi
import com.zalnevan.feature.login.data.LocalUserDataStore
import com.zalnevan.feature.login.data.LoginApi
import com.zalnevan.feature.login.data.LoginShapeApi
import com.zalnevan.feature.login.data.MfaApi
import com.zalnevan.feature.login.data.NetworkLoginDataStore
import com.zalnevan.feature.login.data.NetworkMfaDataStore
import com.zalnevan.feature.login.data.NetworkSignUpDataStore
import com.zalnevan.feature.login.data.NetworkSocialBindDataStore
import com.zalnevan.feature.login.data.NetworkSocialLoginDataStore
import com.zalnevan.feature.login.data.NetworkSocialSignUpDataStore
import com.zalnevan.feature.login.data.SignUpApi
import com.zalnevan.feature.login.data.SocialBindApi
import com.zalnevan.feature.login.data.SocialLoginApi
import com.zalnevan.feature.login.data.SocialSignUpApi
import com.zalnevan.feature.login.usecase.data.BiometricLoginDataStore
import com.zalnevan.feature.login.usecase.data.LoginDataStore
import com.zalnevan.feature.login.usecase.data.MfaDataStore
import com.zalnevan.feature.login.usecase.data.SignUpDataStore
import com.zalnevan.feature.login.usecase.data.SocialBindDataStore
import com.zalnevan.feature.login.usecase.data.SocialLoginDataStore
import com.zalnevan.feature.login.usecase.data.SocialSignUpDataStore
import com.zalnevan.feature.login.usecase.data.UserDataStore
import com.zalnevan.network.request.BasicAnonymousRequest
import com.zalnevan.network.retrofit.RetrofitServices
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import retrofit2.Retrofit

val loginDataModule = module {
    // Combines two API sources: one created from the injected unauthenticated Retrofit and a shape
    // API obtained through RetrofitServices, outside Koin.
    factory<LoginDataStore> {
        val loginApi = get<Retrofit>(BFE_UNAUTH_RETROFIT).create(LoginApi::class.java)
        val api = RetrofitServices.getApi(LoginShapeApi::class.java)
        val sendAccertifyLogs = get<SendAccertifyLogs>()
        // The anonymous headers are generated once each time this factory runs and passed in as a
        // value, not produced per request.
        NetworkLoginDataStore(
            loginApi,
            api,
            sendAccertifyLogs,
            BasicAnonymousRequest().generateHeaders(),
            ZalneVanGson.getInstance(),
            get<ConfigDataStore>()
        )
    }
    // The biometric store gets the application context and preference manager from Koin, alongside
    // the user singletons.
    factory<BiometricLoginDataStore> {
        val api = get<Retrofit>(BFE_UNAUTH_RETROFIT).create(BiometricLoginApi::class.java)
        AndroidBiometricLoginDataStore(
            api,
            androidApplication(),
            User.getInstance(),
            ZalneVanUserManager.getInstance(),
            get<PreferenceManager>()
        )
    }
    factory<SignUpDataStore> {
        val signUpApi = get<Retrofit>(BFE_UNAUTH_RETROFIT).create(SignUpApi::class.java)
        val gson = ZalneVanGson.getInstance()
        NetworkSignUpDataStore(
            signUpApi,
            gson
        )
    }
    factory<SocialLoginDataStore> {
        val socialLoginApi = get<Retrofit>(BFE_UNAUTH_RETROFIT).create(SocialLoginApi::class.java)
        val sendAccertifyLogs = get<SendAccertifyLogs>()
        NetworkSocialLoginDataStore(socialLoginApi, sendAccertifyLogs, ZalneVanGson.getInstance())
    }
    factory<SocialSignUpDataStore> {
        val socialSignUpApi = get<Retrofit>(BFE_UNAUTH_RETROFIT).create(SocialSignUpApi::class.java)
        val gson = ZalneVanGson.getInstance()
        NetworkSocialSignUpDataStore(socialSignUpApi, gson)
    }
    // Social binding is the only store in this module built on BFE_AUTH_RETROFIT.
    factory<SocialBindDataStore> {
        val socialBindApi = get<Retrofit>(BFE_AUTH_RETROFIT).create(SocialBindApi::class.java)
        // The user GUID is supplied as a lambda, so it is read on each call rather than at
        // construction; a null GUID becomes an empty string.
        NetworkSocialBindDataStore(socialBindApi, { User.getInstance().userGuid.orEmpty() }, ZalneVanGson.getInstance())
    }
    factory<MfaDataStore> {
        val mfaApi = get<Retrofit>(BFE_UNAUTH_RETROFIT).create(MfaApi::class.java)
        NetworkMfaDataStore(mfaApi, ZalneVanGson.getInstance())
    }
    // Backed only by the user manager singleton, with no Retrofit API involved.
    factory<UserDataStore> {
        LocalUserDataStore(ZalneVanUserManager.getInstance())
    }
}
