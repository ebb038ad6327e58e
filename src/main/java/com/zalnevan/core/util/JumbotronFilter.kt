/*
 * Copies the items whose isValidDate accepts referenceDate into a new list, keeping their original
 * order; a null input list gives an empty result.
 */
package com.zalnevan.core.util

import com.zalnevan.core.localization.models.SHHome.SHHomeJumbotronItem
import java.util.ArrayList
import java.util.Date

class JumbotronFilter {

    val TIMEZONE_ID = "UTC"

    fun filterItems(jumbotronItems: List<SHHomeJumbotronItem>?, referenceDate: Date): ArrayList<SHHomeJumbotronItem> {
        val filteredItems = ArrayList<SHHomeJumbotronItem>()

        jumbotronItems?.forEach { item ->
            if (item.isValidDate(referenceDate)) {
                filteredItems.add(item)
            }
        }

        return filteredItems
    }

}
