/*
 * Holds one banner's fields, each mutable and null by default, so it can start empty.
 */
package com.zalnevan.discover.pencilbanner.usecase.model

data class PencilBanner(
    var id: String? = null,
    var bgColor: String? = null,
    var link: String? = null,
    var message: String? = null,
    var expandedMessage: String? = null,
    var linkRangeInMessage: List<Int>? = null
)
