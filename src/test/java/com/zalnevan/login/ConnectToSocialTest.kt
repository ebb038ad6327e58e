package com.zalnevan.login

import com.zalnevan.feature.login.usecase.SocialLogin
import com.zalnevan.feature.login.usecase.SocialLoginResult
import com.zalnevan.feature.login.usecase.model.SocialCredentials
import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.feature.login.view.social.ConnectToSocialViewModel
import com.zalnevan.feature.login.view.social.model.SocialUser
import com.zalnevan.accountentry.profile.User
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.LoginRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/**
 * Connect to social: a Facebook sign-in whose Facebook account is not connected yet goes to the connect page; the
 * user signs in there with their password, which connects the Facebook account; the next Facebook sign-in succeeds.
 */
@RunWith(HostRunner::class)
class ConnectToSocialTest {

    @Test
    fun passwordSignInOnTheConnectPageConnectsTheFacebookAccount() {
        StandInServer.start(0).use { server ->
            LoginRoutes.install(server)
            AppStart.pointAt(server)
            val account = LoginRoutes.register("eve@example.com", "Stage4you")
            val facebook = SocialCredentials.Facebook("fb-4242", "fb-token")
            val socialLogin = KoinJavaComponent.get<SocialLogin>(SocialLogin::class.java)
            // The first Facebook sign-in must report UserNotConnected, which is what leads to the
            // connect page. The Success at the end only means something against this starting
            // point.
            assertEquals(SocialLoginResult.UserNotConnected, call { socialLogin(facebook, "eve@example.com") })

            val connect = KoinJavaComponent.get<ConnectToSocialViewModel>(ConnectToSocialViewModel::class.java)
            connect.setUp(SocialUser("eve@example.com", "Eve", "Stone", facebook), true, FlowType.DEFAULT)
            connect.password = "Stage4you"
            connect.onConnectButtonClicked()
            // Waits for either outcome, so a page error ends the wait early and fails at the next
            // assertion.
            waitFor { connect.signedIn.value != null || connect.pageError.value != null }
            assertNotNull(connect.signedIn.value)
            assertEquals("fb-4242", account.socials["FACEBOOK"])
            assertEquals("Eve", User.getInstance().facebookFirstName)

            assertEquals(SocialLoginResult.Success, call { socialLogin(facebook, "eve@example.com") })
        }
    }
}
