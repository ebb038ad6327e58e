/*
 * Fetches recommended performers for a category from the repository and emits them once as a
 * success, or logs any exception through the error reporter and emits it as a failure.
 */
package com.zalnevan.home.usecase

import com.zalnevan.core.models.Performer
import com.zalnevan.home.HomeRepository
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetPerformerList (
        private val repository: HomeRepository,
        private val errorReporter: ErrorReporter) {

    suspend operator fun invoke(categoryId: String) : Flow<Result<List<Performer>>>{

        try {
            val response = repository.getRecommendationPerformers(categoryId)

            // Copies the response groups into a new list.
            val items = ArrayList<Performer>()
            items.addAll(response.results.groups)

            return flowOf(Result.success(items))
        } catch (e: Exception) {
            errorReporter.logHandledException(e)
            return flowOf(Result.failure(e))
        }
    }
}
