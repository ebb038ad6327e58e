/*
 * Resolves event-page fee display settings through the same own-then-parent fallback as the other
 * configs. A non-null backing field wins; otherwise the linked parent's getter is used, which
 * itself walks further up; otherwise a fixed default applies. The defaults are 0 for the message
 * value, an empty list, empty titles and false for both flags.
 */
package com.zalnevan.library.config.usecase.model

class EventPageConfig:Config<EventPageConfig>(){
    /**
     * An unset level (null) defers upward, while an explicit 0 here is kept and hides a parent's
     * non-zero value.
     */
    private var _feesFilterMessage: Int? = null
    private var _instantDeliveryTypeIds: List<String>? = null
    private var _preselectIncludeFees: Boolean? = null
    private var _ribbonFeesEstimatedTitle: String? = null
    private var _ribbonFeesIncludedTitle: String? = null
    private var _ribbonFeesNotIncludedTitle: String? = null
    private var _showExcludeFeesMessage: Boolean? = null

    val feesFilterMessage: Int
        get() = _feesFilterMessage ?: parentConfiguration?.feesFilterMessage ?: 0

    val instantDeliveryTypeIds: List<String>
        get() {
            var instantDeliveryTypeIds=_instantDeliveryTypeIds
            if (instantDeliveryTypeIds == null) {
                // The elvis default applies only when no parent is linked, since the parent's
                // getter never returns null.
                instantDeliveryTypeIds = parentConfiguration?.instantDeliveryTypeIds ?: emptyList()
            }
            return instantDeliveryTypeIds
        }

    val ribbonFeesEstimatedTitle: String
        get() {
            var ribbonFeesEstimatedTitle = _ribbonFeesEstimatedTitle
            if (ribbonFeesEstimatedTitle == null) {
                ribbonFeesEstimatedTitle = parentConfiguration?.ribbonFeesEstimatedTitle ?: ""
            }
            return ribbonFeesEstimatedTitle
        }

    val ribbonFeesIncludedTitle: String
        get() {
            var ribbonFeesIncludedTitle = _ribbonFeesIncludedTitle
            if (ribbonFeesIncludedTitle == null) {
                ribbonFeesIncludedTitle = parentConfiguration?.ribbonFeesIncludedTitle ?: ""
            }
            return ribbonFeesIncludedTitle
        }

    val ribbonFeesNotIncludedTitle: String
        get() {
            var ribbonFeesNotIncludedTitle = _ribbonFeesNotIncludedTitle
            if (ribbonFeesNotIncludedTitle == null) {
                ribbonFeesNotIncludedTitle = parentConfiguration?.ribbonFeesNotIncludedTitle ?: ""
            }
            return ribbonFeesNotIncludedTitle
        }

    /**
     * Worked example: own null with the parent set to true gives true, while own false with the
     * parent true gives false, because only null defers.
     */
    val isPreselectIncludeFees: Boolean
        get() = _preselectIncludeFees ?: parentConfiguration?.isPreselectIncludeFees ?: false

    val isShowExcludeFeesMessage: Boolean
        get() = _showExcludeFeesMessage ?: parentConfiguration?.isShowExcludeFeesMessage ?: false

    companion object {
        const val RIBBON_FEES_ESTIMATED_TITLE = "ribbonFeesEstimatedTitle"
        const val RIBBON_FEES_INCLUDED_TITLE = "ribbonFeesIncludedTitle"
        const val RIBBON_FEES_NOT_INCLUDED_TITLE = "ribbonFeesNotIncludedTitle"
    }
}
