/*
 * Runs the initializer at most once under a lock and caches the outcome, including a thrown
 * failure, so later reads rethrow it.
 */
package app.telemetry

class SynchronizedLazy<T : Any>(private val initializer: () -> T) {
  private var cachedResult: Result<T>? = null

  val value: T
    get() {
      cachedResult?.let {
        return it.getOrThrow()
      }

      synchronized(this) {
        cachedResult?.let {
          return it.getOrThrow()
        }

        val initialized = runCatching(initializer)
        cachedResult = initialized

        return initialized.getOrThrow()
      }
    }
}
