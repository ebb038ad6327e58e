package app.telemetry

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withStateAtLeast
import com.belnevio.InMobileException
import com.belnevio.auth.InMobileFIDO
import kotlinx.coroutines.launch

/**
 * Ensures all [InMobileFIDO.Callback] notifications are dispatched while the provided
 * lifecycle is at least RESUMED.
 */
class FidoCallbackBridge(
    private val lifecycle: Lifecycle,
    private val callbacks: InMobileFIDO.Callback
) {
    /** Scope that binds coroutine work to the given lifecycle. */
    private val lifecycleScope = lifecycle.coroutineScope

    /**
     * Executes [block] once the lifecycle reaches at least RESUMED.
     * Any failure, including a destroyed lifecycle, is swallowed.
     */
    private fun runWhenResumed(block: () -> Unit) {
        // The coroutine belongs to the lifecycle scope, so it is cancelled once the lifecycle is
        // destroyed; a notification issued while paused waits instead of being dropped.
        lifecycleScope.launch {
            // runCatching also absorbs the exception withStateAtLeast throws for a destroyed
            // lifecycle, cancellation, and anything the callback throws, so none reach the caller.
            runCatching {
                // The block runs only while the state is RESUMED or higher, and it cannot suspend.
                lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                    block()
                }
            }
        }
    }

    /** Notifies [InMobileFIDO.Callback] of a successful authentication. */
    fun notifyAuthenticationSucceeded(userAccountId: ByteArray, username: String) =
        runWhenResumed {
            callbacks.authenticationDidSucceed(userAccountId, username)
        }

    /** Notifies [InMobileFIDO.Callback] of a successful registration. */
    fun notifyRegistrationSucceeded(userAccountId: ByteArray, username: String) =
        runWhenResumed {
            callbacks.registrationDidSucceed(userAccountId, username)
        }

    /** Notifies [InMobileFIDO.Callback] when authentication fails. */
    fun notifyAuthenticationFailed(exception: InMobileException) =
        runWhenResumed {
            callbacks.authenticationDidFail(exception)
        }

    /** Notifies [InMobileFIDO.Callback] when registration fails. */
    fun notifyRegistrationFailed(exception: InMobileException) =
        runWhenResumed {
            callbacks.registrationDidFail(exception)
        }
}
