package app.core

/** Runs requests: at once, or in the request loop. */
interface RequestExecutor {
  fun executeImmediately(request: SdkRequest)

  fun execute(request: SdkRequest)
}
