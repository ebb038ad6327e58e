/*
 * Holds a region's code, name, optional calling code and flag drawable.
 */
package com.zalnevan.library.regions.usecase.model

data class Region(
    val code: String,
    val name: String,
    val callingCode: String = "",
    @androidx.annotation.DrawableRes
    val flagRes: Int = 0
)
