package app.core

import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object DispatcherScope : CoroutineScope {

  /**
   * Exceptions are logged and forwarded to errorHandler when one is set. Anything thrown while
   * handling is swallowed, so handling itself never throws.
   */
  private val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      try {
        this@DispatcherScope.brazelog(BrazeLogger.Priority.E, exception) {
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
  private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher().limitedParallelism(1)

  override val coroutineContext: CoroutineContext = dispatcher
    .plus(exceptionHandler)
    .plus(SupervisorJob())

  /**
   * Error handler that receives exceptions thrown by child jobs.
   */
  var errorHandler: ErrorHandler? = null
}
