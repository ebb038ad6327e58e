/*
 * Decides when a location label must add its state.
 */
package com.zalnevan.location.util

import com.zalnevan.location.LocationInfo

object LocationNameManager {

    private fun areCityAndCountryRepeated(locationItem: LocationInfo, locationList: List<LocationInfo>): Boolean {

        val count = locationList.count {
            it.country == locationItem.country && it.city == locationItem.city
        }

        // The count must be more than one, because the item itself is counted when it is in the
        // list: two "Springfield" US entries give 2, so the result is true.
        return count > 1
    }

    @JvmStatic
    fun mustShowState(locationItem: LocationInfo, locationList: List<LocationInfo>): Boolean =
        areCityAndCountryRepeated(locationItem, locationList)
}
