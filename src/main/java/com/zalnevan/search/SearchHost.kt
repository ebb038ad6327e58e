/*
 * Lets search fragments ask their host to show results for a query.
 */
package com.zalnevan.search

interface SearchHost {
    fun openSearchResults(query: String, eventOnly: Boolean = false,  redirectToSell: Boolean = false)
}
