/*
 * Resolves My Tickets display options through a parent chain. Each list, map or flag reads its own
 * value first, then the parent's getter, then a default: an empty list, a new empty HashMap or
 * false. The parent's getter is already resolved and never null, so a default applies only when
 * this object has no value and no parent.
 */
package com.zalnevan.library.config.usecase.model

import java.util.HashMap

class MyTicketsConfig : Config<MyTicketsConfig>() {
    // Unset values fall back to the parent configuration, then to a default, without being stored.
    var convertTicketToImageGroupings: List<String>? = null
        private set
        get() = field ?: parentConfiguration?.convertTicketToImageGroupings ?: emptyList()

    var convertTicketToImagePerformers: List<String>? = null
        private set
        get() = field ?: parentConfiguration?.convertTicketToImagePerformers ?: emptyList()

    /**
     * When nothing is set along the chain, each read builds a new empty HashMap, so entries put
     * into the returned map are not kept between reads.
     */
    var eventDayOnlyCachePerformers: HashMap<String, String>? = null
        private set
        get() = field ?: parentConfiguration?.eventDayOnlyCachePerformers ?: hashMapOf()

    var hideEmailOptionGroupings: List<String>? = null
        private set
        get() = field ?: parentConfiguration?.hideEmailOptionGroupings ?: emptyList()

    var hideEmailOptionPerformers: List<String>? = null
        private set
        get() = field ?: parentConfiguration?.hideEmailOptionPerformers ?: emptyList()

    var hideEmailOptionVenues: List<String>? = null
        private set
        get() = field ?: parentConfiguration?.hideEmailOptionVenues ?: emptyList()

    var hidePrintOptionGroupings: List<String>? = null
        private set
        get() = field ?: parentConfiguration?.hidePrintOptionGroupings ?: emptyList()

    var hidePrintOptionPerformers: List<String>? = null
        private set
        get() = field ?: parentConfiguration?.hidePrintOptionPerformers ?: emptyList()

    var hidePrintOptionVenues: List<String>? = null
        private set
        get() = field ?: parentConfiguration?.hidePrintOptionVenues ?: emptyList()

    /**
     * The backing value is kept apart from the public non-null getter; null here means inherit.
     */
    private var showDeliveryDetailInfo: Boolean? = null

    /**
     * Example: local null with a parent that resolved to true gives true; local null with no
     * parent gives false.
     */
    val isShowDeliveryDetailInfo: Boolean
        get() = showDeliveryDetailInfo ?: parentConfiguration?.isShowDeliveryDetailInfo ?: false

    private var showPaymentsOption: Boolean? = null

    val isShowPaymentsOption: Boolean
        get() = showPaymentsOption ?: parentConfiguration?.isShowPaymentsOption ?: false

}
