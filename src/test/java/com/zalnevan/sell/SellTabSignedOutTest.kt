package com.zalnevan.sell

import android.widget.TextView
import com.zalnevan.account.layOut
import com.zalnevan.account.upArrow
import com.zalnevan.login.signUp
import com.zalnevan.sell.fragments.SellFragment
import com.zalnevan.sell.fragments.SellRootFragment
import com.zalnevan.sell.viewmodel.SellViewModel
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/**
 * The Sell tab (SellRootFragment) shows a signed-out user the sign-in entry, not the seller's hub. A new user who signs
 * up there, on the whole back end (AppStart.installAll, nothing registered by hand), gets the hub with every count 0
 * (the rows then show none), and each listings row opens its listings' "You have no ... listings." message, no dialog,
 * below the screen's title and an up arrow that closes it.
 */
@RunWith(HostRunner::class)
class SellTabSignedOutTest {

    @Test
    fun signedOutUserIsAskedToSignInAndANewSellerHasNoListings() {
        StandInServer.start(0).use { server ->
            AppStart.installAll(server)
            AppStart.pointAt(server)
            val home = openSellTab()
            val fragments = home.allFragments()
            val root = fragments.filterIsInstance<SellRootFragment>().single()
            val child = root.childFragmentManager.findFragmentById(com.zalnevan.zalnevan.R.id.sell_root_fragment_container)
            assertTrue(fragments.none { it is SellFragment })
            assertTrue(child!!.javaClass.name, child.javaClass.name.contains("login", ignoreCase = true))

            // signed up there: the hub's counts (SellFragment's view model, which its rows show) are all 0
            signUp(home, { home.window.decorView }, "kai@example.com", "Seats4ever", "3125550163")
            val hub = { home.allFragments().filterIsInstance<SellFragment>().singleOrNull() }
            @Suppress("UNCHECKED_CAST")
            val counts = { (SellFragment::class.java.getDeclaredField("viewModel").apply { isAccessible = true }
                .get(hub()) as Lazy<SellViewModel>).value.listingCount.value }
            waitFor { hub() != null && counts() != null }
            assertEquals(ListingCount(0, 0, 0, 0, 0), counts())
            // each listings row: its message, laid out at phone size, and no dialog
            listOf(R.string.mytickets_seller_listing_no_active_listings, R.string.mytickets_seller_listing_no_pending_listings,
                R.string.mytickets_seller_listing_no_deactivated_listings, R.string.mytickets_seller_listing_no_expired_listings
            ).zip(listOf("Active listings", "Pending listings", "Deactivated listings", "Expired listings"))
                .forEachIndexed { row, (message, title) ->
                val listings = listingsOpened(row, count = 0)
                layOut(listings)
                val up = upArrow(listings, title)
                val text = listings.findViewById<TextView>(R.id.no_listings_text_view)
                assertEquals(listings.getString(message), text.text.toString())
                assertTrue(text.isShown && text.height > 0)
                val bar = up.parent as android.view.View
                val (barTop, textTop) = listOf(bar, text).map { IntArray(2).also(it::getLocationInWindow)[1] }
                assertTrue("message at $textTop, toolbar ends at ${barTop + bar.height}", textTop >= barTop + bar.height)
                assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
                pastTapInterval()
                assertTrue(up.isShown && up.isEnabled)
                up.performClick()
                assertTrue(listings.isFinishing)
            }
        }
    }
}
