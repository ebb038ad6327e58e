package app.core

/** Receives what is published to it under the type it is published as (DispatcherScope hands it the exceptions of its jobs). */
interface ErrorHandler {
  fun <T : Any> publish(event: T, type: Class<T>)
}
