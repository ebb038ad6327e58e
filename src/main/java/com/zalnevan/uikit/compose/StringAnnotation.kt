/*
 * Pairs a tag with an annotation string; TAG_URL names the URL tag.
 */
package com.zalnevan.uikit.compose

internal data class StringAnnotation(
    val tag: String,
    val annotation: String,
) {
    internal companion object {
        const val TAG_URL = "URL"
    }
}
