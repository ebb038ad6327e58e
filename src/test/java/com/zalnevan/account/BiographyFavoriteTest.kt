package com.zalnevan.account

import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** On the biography page, a signed-out user's tap on a related performer's heart asks them to sign in. */
@RunWith(HostRunner::class)
class BiographyFavoriteTest {

    @Test
    fun signedOutHeartAsksToSignIn() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val activity = openBiography() as androidx.fragment.app.FragmentActivity
            clicks(activity.window.decorView).first { it.first }.second() // the first performer's heart
            waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
            val shown = activity.supportFragmentManager.fragments.map { it.javaClass.name }
            assertTrue(shown.toString(), shown.any { it.contains("login", ignoreCase = true) })
        }
    }
}
