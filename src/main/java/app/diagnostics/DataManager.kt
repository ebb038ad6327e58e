/*
 * Routes requests for identified data points to registered device data sources and turns every
 * outcome into a DatumResult. register maps each identifier to the registration of the provider
 * that declares it. fetchAll takes entries already held by a SuspendingStore found in the
 * coroutine context, groups the remaining identifiers by registration, and fetches each group in
 * its own async job under that registration's mutex. fetchDatums resolves each identifier, and
 * coerce converts raw values to the identifier's declared type where it can. Newly fetched results
 * are written back to the store, so later calls in the same context reuse them.
 */
package app.diagnostics

import app.telemetry.DeviceDataSource
import app.telemetry.DataIdentifier
import app.telemetry.NoValue
import app.telemetry.ProviderListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class DataManager {

    private val registrations: MutableList<ProviderRegistration> = mutableListOf()
    /**
     * Assignment overwrites, so if two providers declare the same identifier, the one registered
     * last serves it.
     */
    private val registrationMap: MutableMap<DataIdentifier<*>, ProviderRegistration> = mutableMapOf()

    fun register(providers: List<DeviceDataSource>) {
        providers.forEach { provider ->
            val registration = ProviderRegistration(provider)
            registrations.add(registration)
            provider.ids.forEach { identifier ->
                registrationMap[identifier] = registration
            }
        }

        // Only providers that also implement ProviderListener are handed to InMobileCore; the rest
        // are only fetched from.
        providers.filterIsInstance<ProviderListener>().let { services ->
            InMobileCore.registerServices(services)
        }
    }

    /**
     * Fetches all of the data identified by [datumInfos]. This method is the central authority for accessing data.
     */
    suspend fun fetchAll(datumInfos: List<DataIdentifier<*>>): DataResponse = withContext(Dispatchers.IO) {
        // The store is optional; without one in the context nothing is reused and nothing is
        // saved.
        val store = coroutineContext[SuspendingStore.Key]

        // Identifiers returned here are answered from the store and left out of fetching.
        val existingResults: List<Pair<DataIdentifier<*>, DatumResult>> = store?.entriesForKeys(datumInfos) ?: emptyList()

        // Identifiers are grouped by registration, with a null key for unregistered ones. Example:
        // A and B from provider P and an unregistered C give {P: [A, B], null: [C]}. A duplicated
        // request stays duplicated and is fetched twice.
        val datumInfosToFetch =
            datumInfos.filterNot { datumInfo -> datumInfo in existingResults.map { it.first } }
                .groupBy { datumInfo ->
                    // Group data info by their registration.
                    registrationMap[datumInfo]
                }

        // coroutineScope waits for every group's job. Groups for different providers run
        // concurrently, while one provider's mutex makes concurrent fetchAll calls into it take
        // turns.
        val fetchResults = coroutineScope {
            datumInfosToFetch.map { (registration, datumInfosToFetch) ->
                async {
                    if (registration != null) {
                        registration.mutex.withLock {
                            val provider = registration.provider
                            fetchDatums(datumInfosToFetch, provider)
                        }
                    } else {
                        // This hasn't been registered with any providers.
                        datumInfosToFetch.map { it to NoValue as DatumResult }
                    }
                }
            }.flatMap {
                // Awaiting in map order makes fetchResults follow group order, not the order of
                // datumInfos.
                it.await()
            }
        }

        // Stored entries come first, then fresh ones. Callers look results up by identifier
        // through DataResponse rather than by position.
        val results = mutableListOf<Pair<DataIdentifier<*>, DatumResult>>()
        results += existingResults
        results += fetchResults
        // Only fresh results are stored, including failures and NoValue, so those are not retried
        // while the same store is in context.
        store?.putAllEntries(fetchResults)
        DataResponse(results)
    }

    /** The data of one log: its key's value, or an empty array when its capture failed. */
    suspend fun collectLog(type: LogType): Any? = type.identifier()?.let { identifier ->
        fetchAll(listOf(identifier)).getOrFallback(identifier, HandleCaptureLambda(type))
    }

    /**
     * Grabs all the data points from the provider.
     *
     * At this level we do not expose any errors: if a provider fails or its value cannot be coerced,
     * the failure is recorded as the result for that datum.
     */
    private suspend fun fetchDatums(
        datumInfos: List<DataIdentifier<*>>,
        provider: DeviceDataSource
    ): List<Pair<DataIdentifier<*>, DatumResult>> = datumInfos.map { datumInfo ->
        val result = runCatching {
            // A provider may return an error as a value or throw one; both paths end as
            // DatumResult.failure.
            when (val value = provider.resolve(datumInfo)) {
                is DatumResult -> value
                is Exception -> DatumResult.failure(value)
                else -> DatumResult.of(coerce(datumInfo, provider, value))
            }
        }

        // runCatching catches any Throwable. This includes errors raised by coerce, such as check
        // and error failures or NumberFormatException, so each is returned as that datum's failure
        // instead of aborting the batch.
        val resultOrError = result.getOrElse { error -> DatumResult.failure(error) }

        datumInfo to resultOrError
    }

    /**
     * Returns the value converted to the datum's declared type for String, Int, Long and Boolean.
     * Other types pass through unchanged, and null is allowed only when the type is nullable.
     */
    private fun coerce(datumInfo: DataIdentifier<*>, provider: DeviceDataSource, result: Any?): Any? {
        // Check if the resulting value matches the datum's type.
        // If it doesn't match then attempt to coerce it.
        val datumType = datumInfo.type()
        if (result == null) {
            if (datumType.isMarkedNullable) {
                return null
            }
            error(
                "DataProvider ${provider::class} produced a `null` value for for datum $datumInfo, which " +
                        "cannot be null."
            )
        }

        // Matching either form lets nullable and non-nullable identifiers share the same coercion
        // rules.
        fun compareType(otherType: KType, nullableOtherType: KType) =
            (datumType == otherType || datumType == nullableOtherType)

        when {
            compareType(stringType, nullableStringType) -> {
                if (result is String) {
                    return result
                }
                Journal.log(
                    "DataProvider ${provider::class} produced a ${result::class} " +
                            "($result) when a ${String::class} was required. Attempting coercion."
                )
                // Any non-String becomes its toString text, so 42 becomes "42".
                return result.toString()
            }

            compareType(intType, nullableIntType) -> {
                if (result is Int) {
                    return result
                }
                Journal.log(
                    "DataProvider ${provider::class} produced a ${result::class} " +
                            "($result) when a ${Int::class} was required. Attempting coercion."
                )
                return when (result) {
                    is String -> {
                        // Parses text such as "12" into 12. Text like "1.5" throws
                        // NumberFormatException, which fetchDatums records as a failure.
                        result.toInt()
                    }

                    is Long -> {
                        // A value at or above Int.MAX_VALUE fails check with
                        // IllegalStateException, which becomes a failure result.
                        check(result < Int.MAX_VALUE)
                        result.toInt()
                    }

                    is Float -> {
                        check(result < Int.MAX_VALUE)
                        // Float and Double conversion truncates toward zero, so 3.9 gives 3.
                        result.toInt()
                    }

                    is Double -> {
                        check(result < Int.MAX_VALUE)
                        result.toInt()
                    }

                    else -> {
                        error(
                            "For $datumInfo, DataProvider ${provider::class} produced a ${result::class} " +
                                    "value ($result) when an ${Int::class} was required. Coercion is not possible."
                        )
                    }
                }
            }

            compareType(longType, nullableLongType) -> {
                if (result is Long) {
                    return result
                }
                Journal.log(
                    "DataProvider ${provider::class} produced a ${result::class} " +
                            "value ($result) when a ${Long::class} was required. Attempting coercion."
                )
                // Text must parse as a whole number. Float and Double truncate, so 7.8 gives 7L.
                return when (result) {
                    is String -> result.toLong()
                    is Int -> result.toLong()
                    is Float -> result.toLong()
                    is Double -> result.toLong()

                    else -> {
                        error(
                            "For $datumInfo, DataProvider ${provider::class} produced a " +
                                    "${result::class} value when an ${Long::class} was required. " +
                                    "Coercion is not possible."
                        )
                    }
                }
            }

            compareType(booleanType, nullableBooleanType) -> {
                if (result is Boolean) {
                    return result
                }
                Journal.log(
                    "DataProvider ${provider::class} produced a ${result::class} " +
                            "value ($result) when a ${Long::class} was required. Attempting coercion."
                )
                return when (result) {
                    is String -> result.toBooleanStrict()

                    else -> {
                        error(
                            "For $datumInfo, DataProvider ${provider::class} produced a " +
                                    "${result::class} value when an ${Int::class} was required. " +
                                    "Coercion is not possible."
                        )
                    }
                }
            }

            else -> {
                // Values for any other declared type are returned without a type check.
                return result
            }
        }
    }

    /**
     * Pairs a provider with the mutex that serializes fetches into it.
     */
    private class ProviderRegistration(val provider: DeviceDataSource) {
        val mutex = Mutex()

        /**
         * Equality and hashing depend only on the provider, so two registrations of the same
         * provider compare equal yet hold separate mutexes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProviderRegistration) return false

            if (provider != other.provider) return false

            return true
        }

        override fun hashCode(): Int {
            return provider.hashCode()
        }

        override fun toString(): String {
            return "ProviderRegistration(provider=$provider)"
        }
    }

    companion object {
        /**
         * Each call returns a fresh SuspendingStore. Placing it in the coroutine context is what
         * lets fetchAll calls share and reuse results.
         */
        fun createKey(): SuspendingStore {
            return SuspendingStore()
        }

        /**
         * These types are created once and compared against datumInfo.type() in coerce.
         */
        private val stringType = typeOf<String>()
        private val nullableStringType = typeOf<String?>()

        private val intType = typeOf<Int>()
        private val nullableIntType = typeOf<Int?>()

        private val longType = typeOf<Long>()
        private val nullableLongType = typeOf<Long?>()

        private val booleanType = typeOf<Boolean>()
        private val nullableBooleanType = typeOf<Boolean?>()
    }
}
