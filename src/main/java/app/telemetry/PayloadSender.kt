package app.telemetry

import app.diagnostics.launchWithCallback
import app.diagnostics.runBlocking
import kotlinx.coroutines.CoroutineScope
import com.belnevio.InMobileCallback
import com.belnevio.MMENetworking
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Handles Payload uploads
 */
class PayloadSender(private val scope: CoroutineScope, private val network: UploadClient) : MMENetworking {
    // Create a thread pool that grows and shrinks as needed
    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    /**
     * Sends Payload on the executor and returns a Future of the response
     */
    override fun sendPayloadMultipart(data: ByteArray, serverUrl: String): Future<ByteArray?> = executor.submit(
        Callable<ByteArray> {
            // The blocking upload runs on a pool thread, so the caller only waits if it calls
            // get(). A null result fails the cast, and get() then throws ExecutionException.
            runBlocking(
                "5003",
                "MMENetworking:sendPayloadMultipart:Future"
            ) {
                network.upload(serverUrl, data)
            } as ByteArray
        }
    )

    /**
     * Asynchronously Sends Payload with a callback
     */
    override fun sendPayloadMultipart(data: ByteArray, serverUrl: String, callback: InMobileCallback) {
        // Launch a coroutine to run in the background
        scope.launchWithCallback(
            "5003",
            "MMENetworking:sendPayloadMultipart:Callback", callback
        ) {
            // Runs in the given scope rather than on the executor, and the result or failure is
            // handed to the callback.
            network.upload(serverUrl, data)
        }
    }
}
