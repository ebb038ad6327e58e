/*
 * Maps each of the two positions to its capitalized string value.
 */
package com.zalnevan.discover.pencilbanner.usecase.model

enum class PencilBannerPosition(val value: String) {
    HOME("Home"),
    EXPLORE("Explore")
}
