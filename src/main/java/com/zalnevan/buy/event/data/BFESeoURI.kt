/*
 * Pairs a locale with a URL key; either may be null.
 */
package com.zalnevan.buy.event.data

data class BFESeoURI(val locale: String?, val urlKey: String?)
