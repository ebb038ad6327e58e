/*
 * Registers the login use cases with Koin for injection. Each definition builds its use case by
 * resolving the constructor arguments with get(), which infers each type from the constructor
 * parameter, so those types must be declared in another loaded module.
 */
@file:JvmName("ModulesKt")

package com.zalnevan.feature.login.usecase.di

import com.zalnevan.feature.login.usecase.BiometricLogin
import com.zalnevan.feature.login.usecase.CanOptInBiometricLogin
import com.zalnevan.feature.login.usecase.ForgetPassword
import com.zalnevan.feature.login.usecase.IsBiometricLoginEnabled
import com.zalnevan.feature.login.usecase.PasswordLogin
import com.zalnevan.feature.login.usecase.SendVerificationOption
import com.zalnevan.feature.login.usecase.SetUpPassword
import com.zalnevan.feature.login.usecase.SignUp
import com.zalnevan.feature.login.usecase.SocialBind
import com.zalnevan.feature.login.usecase.SocialLogin
import com.zalnevan.feature.login.usecase.SocialSignUp
import com.zalnevan.feature.login.usecase.VerifyVerificationCode
import org.koin.dsl.module

/**
 * Load this module with the modules that supply the use cases' dependencies, or resolving a use
 * case fails when it is first requested.
 */
val loginUsecaseModule = module {
    // factory builds a new instance on every injection, so callers never share a use case
    // instance.
    factory { PasswordLogin(get(), get()) }
    factory { SocialLogin(get(), get()) }
    factory { SocialSignUp(get(), get()) }
    factory { BiometricLogin(get()) }
    factory { IsBiometricLoginEnabled(get()) }
    factory { CanOptInBiometricLogin(get()) }
    factory { SendVerificationOption(get()) }
    factory { VerifyVerificationCode(get(), get()) }
    factory { SocialBind(get()) }
    factory { SetUpPassword(get()) }
    factory { ForgetPassword(get()) }
    factory { SignUp(get(), get()) }
}
