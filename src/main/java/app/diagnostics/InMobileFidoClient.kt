/*
 * Binds an InMobileFIDO implementation to one ComponentActivity and allows FIDO registration and
 * authentication only after a setup step. create runs on the main thread, initialises
 * InMobileCore, builds the instance and calls attachActivity. attachActivity starts loading the
 * site config and server API into two deferreds and passes both, unawaited, to a new FidoClient
 * session. setup must then run on a background thread: it blocks until a token source answers and
 * the API deferred completes, and only then stores the authentication mode and marks setup done.
 * startAuthentication and startRegistration delegate to the session and fail while setup is
 * incomplete or after the activity is destroyed.
 */
package app.diagnostics

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import app.telemetry.PropertyLoader
import app.telemetry.UserEntityStore
import com.belnevio.InMobileException
import com.belnevio.InMobileFailedException
import com.belnevio.InvalidConfigException
import com.belnevio.auth.InMobileFIDO
import com.belnevio.auth.api.AFAServerApi
import com.belnevio.auth.api.AuthenticatorSiteConfig
import java.util.Properties
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class InMobileFidoClient(
    private val apiCore: ConsentHolder,
    private val dataManager: DataManager,
    private val fidoContext: UserEntityStore
) : InMobileFIDO {
    private var authenticationMode = InMobileFIDO.AuthenticationMode.CLOUD
    /**
     * Volatile because setup writes it on a background thread while the start methods may read it
     * on another; nothing here resets it to false.
     */
    @Volatile private var setupDone: Boolean = false
    private var session: FidoClient? = null
    /**
     * Both deferreds are completed once, by the coroutine in attachActivity, either with a value
     * or with the exception that produced it; awaiting a failed one rethrows that exception.
     */
    private val configDeferred: CompletableDeferred<AuthenticatorSiteConfig> = CompletableDeferred()
    private val apiDeferred: CompletableDeferred<AFAServerApi> = CompletableDeferred()

    private fun attachActivity(
        activity: ComponentActivity,
        listener: InMobileFIDO.Callback
    ) {
        val scope = activity.lifecycleScope

        // Load the site config and create the AFA server API, only needs to run once.
        if (!apiDeferred.isCompleted) {
            // Runs in the activity's lifecycleScope, which is cancelled when the activity is
            // destroyed. If loading the config fails, getOrThrow rethrows inside the second
            // runCatching, so apiDeferred fails with the same exception and setup's await surfaces
            // it.
            scope.launch {
                val configFactory = runCatching { loadAuthConfig(activity) }
                configDeferred.completeWith(configFactory)

                val apiCoreFactory = runCatching { AFAServerApi(configFactory.getOrThrow()) }
                apiDeferred.completeWith(apiCoreFactory)
            }
        }

        // Check if InMobileFIDO.create() was called after activity reached STARTED state.
        val currentState = activity.lifecycle.currentState
        // STARTED and RESUMED both satisfy isAtLeast(STARTED), so only states below STARTED pass;
        // the exception reaches the caller of create directly.
        if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
            throw InMobileFailedException(
                "Activity $activity is attempting to create an InMobileFIDO instance while current state is $currentState. " +
                        "Activities must call InMobileFIDO.create(...) before they are STARTED."
            )
        }

        // The session receives the deferreds themselves, not their values, so it can be built
        // before the background load finishes.
        session = FidoClient(
            context = activity,
            dataManager = dataManager,
            lifecycleOwner = activity,
            activityResultRegistry = activity.activityResultRegistry,
            callback = listener,
            afaRemoteApi = apiDeferred,
            siteConfig = configDeferred,
            fidoContext = fidoContext
        )

        activity.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    // Clearing the session on destroy makes later calls fail in requireSession
                    // instead of reaching a client built for a destroyed activity; other events
                    // are ignored.
                    Lifecycle.Event.ON_DESTROY -> session = null
                    else -> {}
                }
            }
        )
    }

    /**
     * Also throws while setup is still blocking on another thread, since setupDone is written
     * last.
     */
    private fun assertSetupComplete() {
        if (!setupDone) {
            throw InMobileFailedException("InMobileFIDO.setup() was not called, or did not complete")
        }
    }

    /**
     * Compares the main Looper's thread with the caller, so it throws only on the main thread and
     * allows any worker thread.
     */
    private fun assertNotMainThread() {
        val mainThread = Looper.getMainLooper().thread
        val currentThread = Thread.currentThread()
        if (mainThread == currentThread) {
            throw InMobileFailedException("This method cannot be called from the main Thread")
        }
    }

    /**
     * API method may block indefinitely on InMobileCore SDK initialisation.
     * WARNING: Must not be called from a Looper thread (e.g. activity.lifecycleScope).
     *
     * Requires this instance to be bound to an active Activity lifecycle.
     * Once setup has completed, further calls have no effect.
     *
     * @param authenticationMode the [InMobileFIDO.AuthenticationMode] used for registration.
     */
    override fun setup(authenticationMode: InMobileFIDO.AuthenticationMode) {
        assertNotMainThread() // Blocking below would deadlock on the main Thread
        if (!setupDone) {
            // The calling thread waits while the body runs on an IO thread, so any exception
            // thrown inside propagates out of setup.
            runBlocking(Dispatchers.IO) {
                // Runs before requireSession, so an exception from apiCore.checkRegistered is
                // reported ahead of a missing session.
                closeApiCore()
                requireSession() // Fails if not bound to an active Activity lifecycle

                runCatching {
                    // firstOrNull yields null when no listener is an AfaTokenSource;
                    // requireNotNull then throws, and that or any failure of afaToken() is logged
                    // and rethrown as InMobileException with the original message. The token
                    // itself is discarded; only success matters.
                    requireNotNull(
                        InMobileCore.listeners()
                            .filterIsInstance<AfaTokenSource>()
                            .firstOrNull()
                    ).afaToken()
                }.onFailure {
                    Journal.logger.warnThrowable(it)
                    throw InMobileException("AFA Token unavailable", it.message)
                }

                // Suspends until attachActivity's coroutine completes the server API, rethrowing
                // its failure; the value is not kept here.
                apiDeferred.await()

                // The qualified name is needed because the parameter shadows the field. Writing
                // the mode before the volatile setupDone write means any thread that reads
                // setupDone as true also sees this mode.
                this@InMobileFidoClient.authenticationMode = authenticationMode
                setupDone = true // Must be set *after* authenticationMode
            }
        }
    }

    /**
     * Init method creates a default instance of InMobileFIDO.
     * @param activity is any [ComponentActivity]. use `this` if you want to call this method from the activity
     * @param callback [InMobileFIDO.Callback] with callbacks on success and errors
     *
     * Must be called from the main Thread, before the Activity reaches the STARTED state.
     */
    companion object {
        /**
         * The core is initialised first because its repository, event handler and storage become
         * the instance's three dependencies; attachActivity then runs while the activity is still
         * below STARTED.
         */
        fun create(
            activity: ComponentActivity,
            callback: InMobileFIDO.Callback,
        ): InMobileFidoClient {
            assertMainThread()

            val sensorRepositoryProvider = InMobileCore.initializeCore(activity)

            val instance = InMobileFidoClient(
                sensorRepositoryProvider.repository,
                sensorRepositoryProvider.eventHandler,
                UserEntityStore(sensorRepositoryProvider.storage)
            )
            instance.attachActivity(activity, callback)
            return instance
        }

        private suspend fun loadAuthConfig(context: Context): AuthenticatorSiteConfig {
            return withContext(Dispatchers.IO) {
                // Any exception from opening the asset, parsing it or reading the three required
                // keys is logged and rethrown as InvalidConfigException carrying its message, so
                // callers see one exception type.
                return@withContext runCatching {
                    val properties = Properties()
                    // use closes the asset stream even when load throws.
                    context.getAssets().open("inmobile.properties").use { properties.load(it) }
                    AuthenticatorSiteConfig(
                        PropertyLoader.readRequiredProperty(properties, "fido.passkeyRegistrationURL"),
                        PropertyLoader.readRequiredProperty(properties, "fido.passkeyAuthenticationURL"),
                        PropertyLoader.readRequiredProperty(properties, "fido.relyingPartyDomain")
                    )
                }.onFailure {
                    Journal.logger.trace("Error loading config from inmobile.properties")
                    Journal.logger.warnThrowable(it)
                }.getOrElse {
                    throw InvalidConfigException("Error loading config from inmobile.properties: " + it.message)
                }
            }
        }

        private fun assertMainThread() {
            val mainThread = Looper.getMainLooper().thread
            val currentThread = Thread.currentThread()
            if (mainThread != currentThread) {
                throw InMobileFailedException("This method must be called from the main Thread")
            }
        }
    }

    private fun closeApiCore(): Unit = apiCore.checkRegistered()
    /**
     * Throws when no session was set or the ON_DESTROY observer has cleared it.
     */
    private fun requireSession(): FidoClient = session ?: throw InMobileFailedException("This InMobileFIDO instance is not bound to an active Activity lifecycle")

    override fun startAuthentication(result: ByteArray) {
        // Setup is checked before the session, so an instance without setup reports that error
        // even if its activity is gone.
        assertSetupComplete()
        requireSession().startAuthentication(result)
    }

    override fun startRegistration(userAccountId: ByteArray, username: String, displayName: String) {
        assertSetupComplete()
        // Passes the mode stored by setup rather than a per-call choice, so every registration on
        // this instance uses it.
        requireSession().startRegistration(userAccountId, username, displayName, authenticationMode)
    }
}
