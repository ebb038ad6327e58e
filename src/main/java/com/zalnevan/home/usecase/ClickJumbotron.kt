package com.zalnevan.home.usecase

import com.zalnevan.home.datastore.JumbotronDataStore

/**
 * Class that click view jumbotron on the home
 */
class ClickJumbotron(private val jumbotronDataStore: JumbotronDataStore) {
    /**
     * The id is passed through unchanged; nothing is checked or returned.
     */
    operator fun invoke(id: String) {
        jumbotronDataStore.logClickJumbotron(id)
    }
}
