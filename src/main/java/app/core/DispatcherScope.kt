package app.core

import ci.b
import ci.c
import ci.j0_2
import ci.m0_2
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import logging.SdkLogger
import logging.SdkLogger.log

object DispatcherScope : m0_2 {

  /**
   * Exceptions are logged and forwarded to errorHandler when one is set. Anything thrown while
   * handling is swallowed, so handling itself never throws.
   */
  private val exceptionHandler: j0_2 = object : AbstractCoroutineContextElement(j0_2), j0_2 {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      try {
        this@DispatcherScope.log(SdkLogger.Priority.E, exception) {
          "Child job of LimitedParallelismCoroutineScope got exception: $exception"
        }
        // Forward the exception to the registered error handler.
        errorHandler?.publish(exception, Throwable::class.java)
      } catch (e: Exception) {
        // Do not crash, but swallow any exception from attempting to handle the exception.
      }
    }
  }

  /**
   * A single-thread executor means child jobs run one at a time on one thread.
   */
  private val dispatcher = Executors.newSingleThreadExecutor().c().w0(1)

  override val coroutineContext: CoroutineContext = dispatcher
    .plus(exceptionHandler)
    .plus(b())

  /**
   * Error handler that receives exceptions thrown by child jobs.
   */
  var errorHandler: ErrorHandler? = null
}
