package com.zalnevan.sell

import com.zalnevan.sell.fragments.SellFragment
import com.zalnevan.sell.fragments.SellRootFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The Sell tab (SellRootFragment) shows a signed-out user the sign-in entry, not the seller's hub. */
@RunWith(HostRunner::class)
class SellTabSignedOutTest {

    @Test
    fun signedOutUserIsAskedToSignIn() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val home = openSellTab()
            val fragments = home.allFragments()
            val root = fragments.filterIsInstance<SellRootFragment>().single()
            val child = root.childFragmentManager.findFragmentById(com.zalnevan.zalnevan.R.id.sell_root_fragment_container)
            assertTrue(fragments.none { it is SellFragment })
            assertTrue(child!!.javaClass.name, child.javaClass.name.contains("login", ignoreCase = true))
        }
    }
}
