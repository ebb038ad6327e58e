/*
 * Reports a category's load outcome, keyed by category id: empty, an error with an optional
 * message, or performers.
 */
package com.zalnevan.home

import com.zalnevan.core.models.Performer

sealed class CategoryStatus {
    class Empty(val categoryId: Int) : CategoryStatus()
    data class Error(val categoryId: Int, val error: String? = null) : CategoryStatus()
    data class Success(val categoryId: Int, val items: List<Performer>) : CategoryStatus()
}
