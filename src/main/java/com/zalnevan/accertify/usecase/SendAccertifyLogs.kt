package com.zalnevan.accertify.usecase

import com.zalnevan.accertify.usecase.data.AccertifyDataStore
import com.zalnevan.accertify.usecase.data.AccertifyRefIdCache
import com.zalnevan.kotlinx.coroutines.DispatcherProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Send the logs to the remote servers using Accertify library. */
class SendAccertifyLogs(
  private val dataStore: AccertifyDataStore,
  private val refIdCache: AccertifyRefIdCache,
  private val dispatchers: DispatcherProvider
) {

  /**
   * Emit a ref Id and send the logs to the remote servers.
   *
   * @param refIdNeeded Return a Ref ID in the invoke response or not.
   */
  suspend operator fun invoke(refIdNeeded: Boolean = false): SendAccertifyLogsResult =
    withContext(dispatchers.io()) {
      if (dataStore.isKillAccertify) {
        return@withContext SendAccertifyLogsResult.Failure(RuntimeException("Accertify disabled"))
      }

      try {
        // Initialization is lazy: the first send initializes the library, and updateAccertifyList
        // runs only after a successful initialize.
        if (!dataStore.isInitialized()) {
          val initializeResult = initializeAccertify(dataStore)
          if (initializeResult is InitializeAccertifyResult.Failure) {
            return@withContext SendAccertifyLogsResult.Failure(initializeResult.exception, initializeResult.json)
          }

          dataStore.updateAccertifyList()
        }

        sendLogs(refIdNeeded)
      } catch (exception: Exception) {
        SendAccertifyLogsResult.Failure(exception)
      }
    }

  /**
   * Send the logs and emit a Ref ID into the pool if the pool is empty. Returns a Ref ID consumed
   * from the pool when one is needed.
   *
   * @param refIdNeeded Determine wether Ref ID needs to be consumed from the pool.
   */
  private fun sendLogs(refIdNeeded: Boolean): SendAccertifyLogsResult {
    val refIds = refIdCache.refIds

    // An empty pool gets a fresh Ref ID, whose logs are sent in the background before the ID is
    // pooled. Callers that need no ID stop here.
    if (refIds.isEmpty()) {
      val newRefId = dataStore.newRefId()

      sendLogs(newRefId)

      refIds.offer(newRefId)

      if (!refIdNeeded) {
        return SendAccertifyLogsResult.Triggered
      }
    }

    return if (refIdNeeded) {
      val currentRefId = refIds.poll()

      if (currentRefId != null) {
        // Recursing with false refills the pool if this poll emptied it, so the next caller finds
        // an ID ready.
        sendLogs(false)
        SendAccertifyLogsResult.Success(currentRefId)
      } else {
        // Another caller emptied the pool between the check and the poll, so retry, which emits a
        // new ID.
        sendLogs(true)
      }
    } else {
      SendAccertifyLogsResult.Cached
    }
  }

  /**
   * Send the logs to the remote servers.
   *
   * @param refId New Ref Id to be consumed by the library.
   */
  private fun sendLogs(refId: String) {
    GlobalScope.launch(dispatchers.io()) { sendLogsSafely(refId) }
  }

  private suspend fun sendLogsSafely(refId: String) {
    try {
      val url = dataStore.config.url

      dataStore.sendLogs(refId, url)
    } catch (exception: Exception) {
      refIdCache.refIds.remove(refId)
      SendAccertifyLogsResult.Failure(exception)
    }
  }
}
