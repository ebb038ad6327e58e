/*
 * Callbacks through which the event info view passes clicks, menu selections and performer choices
 * to its host.
 */
package com.zalnevan.buy.event.views

import android.view.MenuItem
import com.zalnevan.buy.event.domain.Performer

interface EventInfoListener {
    fun onSellClick()
    fun onPriceAlertClick()
    fun onVenueClick()
    fun onBackPressed()
    fun onOptionsItemSelected(item: MenuItem): Boolean
    fun checkMenu()
    fun onSelectPerformer(performer: Performer)
    fun onSeeAll(performers: List<Performer>)
}
