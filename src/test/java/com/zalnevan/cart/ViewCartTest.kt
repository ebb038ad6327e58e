package com.zalnevan.cart

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.checkout.cart.usecase.AddItemToCart
import com.zalnevan.checkout.cart.usecase.AddItemToCartResult
import com.zalnevan.checkout.cart.usecase.GetCart
import com.zalnevan.checkout.cart.usecase.model.CartItem
import com.zalnevan.checkout.cart.view.CartBottomBarFragment
import com.zalnevan.checkout.cart.view.CartItemsFragment
import com.zalnevan.cartview.R
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.CartRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * View cart: the cart bar (the home screen's CartBottomBarFragment) shows once the guest's cart holds tickets, with
 * their count; a tap opens the cart (CartItemsFragment), which lists the cart's lines as the checkout GraphQL
 * endpoint keeps them.
 */
@RunWith(HostRunner::class)
class ViewCartTest {

    @Test
    fun theCartBarShowsTheTicketsAndOpensTheCartsLines() {
        StandInServer.start(0).use { server ->
            CartRoutes.install(server)
            AppStart.pointAt(server)
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            // The theme is set on the activity before setup, so views inflated during setup use
            // it.
            controller.get().setTheme(com.zalnevan.zalnevan.R.style.Theme_ZalneVan_NoBackground)
            val activity = controller.setup().get()
            val bar = CartBottomBarFragment()
            // commitNow adds the fragment at once, so its view exists for the check below.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, bar).commitNow()
            // An empty cart keeps the bar hidden.
            assertEquals(View.GONE, bar.requireView().visibility)

            runBlocking {
                KoinJavaComponent.get<GetCart>(GetCart::class.java)(anonymousUser = true)
                val add = KoinJavaComponent.get<AddItemToCart>(AddItemToCart::class.java)
                assertEquals(AddItemToCartResult.SUCCESS, add(listOf(CartItem(listingId = "L-100", eventId = "E-1", quantity = 2))))
                assertEquals(AddItemToCartResult.SUCCESS, add(listOf(CartItem(listingId = "L-200", eventId = "E-2", quantity = 1))))
            }
            // The bar learns of the adds after they return rather than within them, so the test
            // idles until it shows.
            AppStart.idleUntil { bar.requireView().visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, bar.requireView().visibility)
            // The count is the tickets' total, 2 + 1 = 3, not the number of lines.
            assertEquals("3", bar.requireView().findViewById<TextView>(R.id.cartQuantity).text.toString())

            // the bar takes one tap per 600 ms of uptime
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            bar.requireView().findViewById<View>(R.id.bottomBarCartLayout).performClick()
            // The cart fragment is looked up by its tag, and its view may not exist right after
            // the tap.
            AppStart.idleUntil { activity.supportFragmentManager.findFragmentByTag("CartItemsFragment")?.view != null }
            val cart = activity.supportFragmentManager.findFragmentByTag("CartItemsFragment") as CartItemsFragment
            val lines = cart.requireView().findViewById<RecyclerView>(R.id.cartItemsRecyclerView)
            // The adapter may be unset at first; counting it as 0 keeps the wait going rather than
            // throwing.
            AppStart.idleUntil { (lines.adapter?.itemCount ?: 0) == 2 }
            assertEquals(2, lines.adapter!!.itemCount)
        }
    }
}
