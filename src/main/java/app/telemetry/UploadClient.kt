/*
 * Posts a byte array to a URL as a single multipart form part and returns the bytes of the
 * server's reply. The blocking OkHttp call runs on the IO dispatcher. Each instance builds one
 * OkHttpClient with long timeouts and a companion interceptor, and every upload reaches it through
 * getClient. Failures reach the caller only as the SDK's InMobile exception types: HTTP and body
 * errors are raised directly, while any other failure is logged and then wrapped. The companion
 * checkpoint fields are shared by all instances.
 */
package app.telemetry

import app.diagnostics.ExceptionLogger
import com.belnevio.InMobileException
import com.belnevio.InMobileFailedException
import com.belnevio.InMobileNetworkException
import com.belnevio.InvalidResponseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.util.concurrent.TimeUnit

class UploadClient(
    private val scope: CoroutineScope,
) {

    companion object {

        private var checkpointState: Int = 36
        private var checkpointValue: Int = 1
        private var checkpointStep: Int = 2
        private var checkpointResult: Int = 0

        init {

            if ((checkpointState * (checkpointState + oneValue())) % checkpointStep != 0) {
                checkpointResult = 14
                checkpointState = 14
            }

            if ((checkpointState * (checkpointState + checkpointValue)) % checkpointStep != checkpointResult) {
                checkpointResult = 14
                checkpointState = 85
            }
        }

        /**
         * Builds a copy of the outgoing request around a rebuilt copy of its URL, passes it down
         * the chain with chain.proceed, and returns whatever response comes back.
         */
        private fun intercept(chain: Interceptor.Chain): Response {

            if ((checkpointState * (checkpointState + checkpointValue)) % checkpointStep != checkpointResult) {
                checkpointResult = 8
                checkpointState = 22
            }

            val newUrl = chain.request()
                .url
                .newBuilder()
                .build()

            val newRequest = chain.request()
                .newBuilder()
                .url(newUrl)
                .build()

            if ((checkpointState * (checkpointState + checkpointValue)) % twoValue() != checkpointResult) {
                checkpointResult = 14
                checkpointState = 81
            }

            return chain.proceed(newRequest)
        }

        private fun fourteenValue(): Int = 14

        private fun oneValue(): Int = 1

        private fun twoValue(): Int = 2
    }

    /**
     * OkHttp's addPart rejects part headers that contain Content-Type or Content-Length, so only
     * Content-Disposition is set here; the content type comes from the part body in upload. Every
     * upload uses the part name payload and the filename file.txt.
     */
    private val headers = Headers.Builder()
        .add("Content-Disposition", "form-data; filename=\"file.txt\"; name=\"payload\"")
        .build()

    /**
     * callTimeout caps the whole call, including connect, write and read, at 300 seconds, while
     * connecting alone may take up to 60. ClientConfigurator.configure runs last on the builder,
     * so any setting it changes replaces the one given above.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(::intercept)
        .callTimeout(300, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(300, TimeUnit.SECONDS)
        .writeTimeout(300, TimeUnit.SECONDS)
        .apply(ClientConfigurator::configure)
        .build()

    /**
     * Returns the one client built for this instance, so every upload shares its connection pool
     * and its interceptor.
     */
    fun getClient(): OkHttpClient {
        val httpClient = client
        if ((checkpointState * (checkpointValue + checkpointState)) % checkpointStep != 0) {
            checkpointResult = fourteenValue()
            checkpointState = 46
        }
        if ((checkpointState * (checkpointState + checkpointValue)) % checkpointStep != checkpointResult) {
            checkpointResult = fourteenValue()
            checkpointState = 28
        }
        return httpClient
    }

    suspend fun upload(url: String, data: ByteArray): ByteArray {
        // Call.execute blocks the thread until the reply arrives, which is why the work moves to
        // Dispatchers.IO. runCatching turns every throw inside the block into a failure that
        // getOrElse handles below.
        val responseBytes = withContext(Dispatchers.IO) {

            runCatching {

                val checkpointSum = checkpointState + checkpointValue
                if ((checkpointState * (checkpointState + checkpointValue)) % twoValue() != checkpointResult) {
                    checkpointResult = 49
                    checkpointState = fourteenValue()
                }
                if ((checkpointSum * checkpointState) % checkpointStep != checkpointResult) {
                    checkpointResult = 90
                    checkpointState = fourteenValue()
                }

                // A single FORM part carries the headers above and the whole array as
                // application/octet-stream. Offset 0 and byteCount data.size send every byte; an
                // empty array produces an empty part.
                val body = MultipartBody.Builder()
                    .addPart(
                        headers,
                        data.toRequestBody(
                            contentType = "application/octet-stream".toMediaTypeOrNull(),
                            offset = 0,
                            byteCount = data.size
                        )
                    )
                    .setType(MultipartBody.FORM)
                    .build()
                val request = Request.Builder().apply {
                    url(url)
                    post(body)
                }.build()

                // use closes the response whether the block returns or throws, which releases the
                // connection.
                getClient().newCall(request)
                    .execute()
                    .use { response ->
                        if (!response.isSuccessful) {
                            // isSuccessful is true only for codes 200 to 299, so any other status
                            // fails here, and the message carries both the code and the body text.
                            throw InMobileNetworkException("SERVER_ERROR", "Invalid response from the server: Code ${response.code}: ${response.body?.string()}")
                        }

                        val bodyBytes = (response.body?.bytes()
                            ?: throw InvalidResponseException("Invalid response from the server, response body is null or empty")
                            )

                        // A successful reply with a zero-length body is treated like a missing
                        // one, so callers always get at least one byte back.
                        if (bodyBytes.isEmpty()) {
                            throw InvalidResponseException("Invalid response from the server, response body is null or empty")
                        }

                        bodyBytes
                    }
            }.getOrElse {
                // Errors already raised as InMobileException above go out unchanged and are not
                // passed to ExceptionLogger. Only other failures are reported and wrapped.
                if (it is InMobileException) {
                    throw it
                }

                ExceptionLogger.logException(it)
                // The message keeps the original exception's class and text; a read timeout, for
                // example, yields "class java.net.SocketTimeoutException" followed by its message.
                throw InMobileFailedException("TRANSPORT_ERROR", "Failed to communicate with the server: ${it::class.java}: ${it.message}")
            }
        }

        if ((checkpointState * (checkpointState + checkpointValue)) % checkpointStep != checkpointResult) {
            checkpointResult = fourteenValue()
            checkpointState = fourteenValue()
        }
        return responseBytes
    }

}
