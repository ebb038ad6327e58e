/*
 * Koin module that wires the login feature's screens. Each viewModel block builds its ViewModel,
 * and each get() resolves a constructor argument from the container by that parameter's type. The
 * current user always comes from User.getInstance() rather than from the container. The log
 * helpers and the login-broadcast sender are singletons, while the social login helpers are
 * factories.
 */
package com.zalnevan.feature.login.view.di

import com.facebook.login.LoginManager
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.architecture.broadcast.BroadcastReceiverHelper
import com.zalnevan.feature.login.usecase.SignUp
import com.zalnevan.feature.login.view.LoginHostViewModel
import com.zalnevan.feature.login.view.SendLoginBroadcast
import com.zalnevan.feature.login.view.SetUpPasswordViewModel
import com.zalnevan.feature.login.view.SignInViewModel
import com.zalnevan.feature.login.view.forgetpassword.ForgetPasswordViewModel
import com.zalnevan.feature.login.view.log.SignInLogHelper
import com.zalnevan.feature.login.view.log.SignUpLogHelper
import com.zalnevan.feature.login.view.mfa.MfaViewModel
import com.zalnevan.feature.login.view.signup.SignUpViewModel
import com.zalnevan.feature.login.view.social.ConnectToSocialViewModel
import com.zalnevan.feature.login.view.social.FacebookLoginHelper
import com.zalnevan.feature.login.view.social.FacebookLoginViewModel
import com.zalnevan.feature.login.view.social.GoogleLoginHelper
import com.zalnevan.feature.login.view.social.GoogleLoginViewModel
import com.zalnevan.library.regions.usecase.GetRegions

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val loginViewModule = module {

    viewModel { LoginHostViewModel(get()) }

    // Arguments are matched by type, so two parameters of the same type receive the same
    // definition.
    viewModel { SignInViewModel(get(), get(), get(), get(), get(), get(), User.getInstance()) }

    viewModel {
        // The log helpers are constructed inline, so this ViewModel gets its own instances rather
        // than the singletons declared further down.
        FacebookLoginViewModel(
            get(),
            get(),
            get(),
            get(),
            User.getInstance(),
            get(),
            SignInLogHelper(),
            SignUpLogHelper(androidApplication()),
            get(),
            get()
        )
    }

    viewModel {
        // Like the Facebook ViewModel, it builds its own log helpers instead of sharing the
        // singletons.
        GoogleLoginViewModel(
            get(),
            get(),
            get(),
            User.getInstance(),
            get(),
            SignInLogHelper(),
            SignUpLogHelper(androidApplication()),
            get(),
            get()
        )
    }

    viewModel {
        MfaViewModel(get(), get(), get())
    }

    viewModel {
        ConnectToSocialViewModel(get(), get(), get(), User.getInstance(), get())
    }

    viewModel {
        SetUpPasswordViewModel(get(), get(), get())
    }

    viewModel {
        ForgetPasswordViewModel(get(), get())
    }

    viewModel {
        // The user is looked up before the remaining dependencies are resolved
        val signUp: SignUp = get()
        // The explicit types on these local vals tell get() what to resolve, because no
        // constructor parameter type is available to infer from.
        val regions: GetRegions = get()
        val user = User.getInstance()
        SignUpViewModel(signUp, regions, get(), user, get(), get(), get())
    }

    // Bound under the interface type, so consumers inject SendLoginBroadcast and call it like a
    // function.
    single<SendLoginBroadcast> {
        object : SendLoginBroadcast {
            override operator fun invoke() {
                BroadcastReceiverHelper.sendLogInBroadcast(androidApplication())
            }
        }
    }

    single {
        SignInLogHelper()
    }

    single {
        SignUpLogHelper(androidApplication())
    }

    // A new helper is made for each injection, but every one wraps the shared LoginManager
    // instance.
    factory { FacebookLoginHelper(LoginManager.getInstance()) }

    factory { GoogleLoginHelper() }
}
