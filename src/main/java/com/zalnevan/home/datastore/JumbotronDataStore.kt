/*
 * Contract for the home jumbotron: a flow of item lists plus click logging.
 */
package com.zalnevan.home.datastore

import com.zalnevan.core.localization.models.SHHome.SHHomeJumbotronItem
import kotlinx.coroutines.flow.Flow

interface JumbotronDataStore {
    val jumbotron: Flow<List<SHHomeJumbotronItem>?>
    fun logClickJumbotron(id: String)
}
