package com.zalnevan.event

import android.content.Intent
import android.widget.TextView
import com.zalnevan.buy.ticketdetails.SellerCommentsActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Seller comments (ticket details' "read more"): each line of the seller's comment gets a bullet. */
@RunWith(HostRunner::class)
class SellerCommentsTest {

    private fun open(comments: String?): SellerCommentsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SellerCommentsActivity::class.java)
        comments?.let { intent.putExtra(SellerCommentsActivity.SELLER_COMMENTS, it) }
        val controller = Robolectric.buildActivity(SellerCommentsActivity::class.java, intent)
        // The theme its manifest entry gives it (the screen brings its own toolbar)
        controller.get().setTheme(R.style.Theme_ZalneVan_NoBackground)
        return controller.setup().get()
    }

    @Test
    fun eachLineOfTheCommentsIsBulleted() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val activity = open("Aisle seats\nObstructed view")
            val text = activity.findViewById<TextView>(R.id.seller_comments_full_text).text.toString()
            assertEquals(" \u2022  Aisle seats\n \u2022  Obstructed view", text)
            assertEquals("Seller comments", activity.supportActionBar?.title)
            // no comments leave the text empty
            assertEquals("", open(null).findViewById<TextView>(R.id.seller_comments_full_text).text.toString())
        }
    }
}
