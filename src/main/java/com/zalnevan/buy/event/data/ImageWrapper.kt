/*
 * Holds image URLs and metadata; height and width default to 0, and both indicator flags to false.
 */
package com.zalnevan.buy.event.data

data class ImageWrapper(
    val url: String?,
    val urlSsl: String?,
    val type: String?,
    val credit: String?,
    val source: String?,
    val height: Long = 0L,
    val width: Long = 0L,
    val resizableInd: Boolean = false,
    val primaryInd: Boolean = false
)
