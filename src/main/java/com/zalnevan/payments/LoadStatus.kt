/*
 * Load progress: either Loading, or a Result carrying a visibility flag.
 */
package com.zalnevan.payments

sealed class LoadStatus {
    object Loading : LoadStatus()
    data class Result(val visible: Boolean) : LoadStatus()
}
