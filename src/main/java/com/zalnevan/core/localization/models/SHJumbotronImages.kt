/*
 * Holds four image strings for a jumbotron, one for each size tier.
 */
package com.zalnevan.core.localization.models

data class SHJumbotronImages(
    val imageSmall : String,
    val imageMedium : String,
    val imageLarge : String,
    val imageXLarge : String
)
