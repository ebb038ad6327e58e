/*
 * Creates SynchronizedLazy instances that wrap the given initializer function.
 */
package app.telemetry

internal object LazyFactory {
    inline fun <T : Any> lazy(noinline initializer: () -> T): SynchronizedLazy<T> = SynchronizedLazy(initializer)
}
