/*
 * Callbacks from PerformersEventInfo for its see-all button and tapped performer rows.
 */
package com.zalnevan.performers.views

import com.zalnevan.buy.event.domain.Performer

interface PerformersEventListener {
    fun onSeeAllClick()
    fun onPerformerSelected(performer: Performer)
}
