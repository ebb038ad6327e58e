package app.core

/** Hands published messages to the subscribers of their type. */
interface EventMessenger {
  fun <T> subscribe(subscriber: (T) -> Unit, type: Class<T>)

  /** Delivers what is still waiting. */
  fun flush()
}
