package app.diagnostics

import android.app.Application
import android.content.Context
import app.telemetry.CollectorRegistry
import app.telemetry.DeviceDataWrapper
import app.telemetry.JsonParser2
import app.telemetry.KeyStoreCrypto
import app.telemetry.MmeControllerAdapter
import app.telemetry.MmeWrapper
import app.telemetry.NetworkPayloadSender
import app.telemetry.PayloadSender
import app.telemetry.SecurePrefs
import app.telemetry.StorageArea
import app.telemetry.UploadClient
import com.belnevio.InMobileFailedException
import com.belnevio.MMEControllerSuspendable
import com.belnevio.MMENetworking
import com.belnevio.MMESuspendable
import com.belnevio.MMEWrapperSuspendable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

/**
 * Private constructor, so the only instance is the one created lazily by instance.
 */
class InMobileCore @Throws(
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    CertificateException::class
) private constructor(val context: Context) {

    /**
     * One preferences file per StorageArea entry, in enum order.
     */
    private val sharedPreferencesList = StorageArea.values().map { storageKey ->
        context.getSharedPreferences(storageKey.prefsName, Context.MODE_PRIVATE)
    }
    /**
     * The stored data is read back under this file name, so changing it loses access to what is
     * already saved.
     */
    private val prefs = context.getSharedPreferences("1b765411-49d1-413b-b667-2950763a671a", Context.MODE_PRIVATE)

    /**
     * SupervisorJob keeps one failed child from cancelling the others; uncaught failures go to
     * CoroutineErrorHandler.
     */
    val scope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineErrorHandler()
    )
    val eventHandler = DataManager()
    val eventDispatcher = UploadClient(scope)
    val settings = JsonParser2()
    private val deviceInfo = KeyStoreCrypto()
    /**
     * Properties initialize in declaration order, and each one below takes only those declared
     * above it.
     */
    val storage = SecurePrefs(scope, deviceInfo, prefs, sharedPreferencesList)
    private val configProvider = EntitlementChecker(storage, settings)
    private val sessionTracker = Gesture(storage, settings)
    internal val reporter = DeviceRegistrar(scope, storage, deviceInfo, sessionTracker)
    private val bridge = LogSender(
        context = context,
        crypto = deviceInfo,
        serializer = settings,
        storage = storage,
        dataManager = eventHandler,
        entitlementsService = configProvider,
        stateManager = reporter
    )
    val repository = ConsentHolder(
        opaqueObjectCore = bridge,
        serializer = settings,
        storage = storage,
        dataManager = eventHandler,
        entitlementsService = configProvider,
        stateManager = reporter
    )
    val networking: MMENetworking = PayloadSender(scope, eventDispatcher)
    val suspendableApi: MMESuspendable = MmeSuspendableAdapter(repository, NetworkPayloadSender(eventDispatcher))
    val workerManager = ServerRequestClient(
        networkClient = eventDispatcher,
        apiCore = repository,
        serializer = settings,
        storage = storage
    )
    val controller: MMEControllerSuspendable = MmeControllerAdapter(repository, workerManager)

    val platformHelper = MmeWrapper(context, workerManager)
    val wrapper: MMEWrapperSuspendable = DeviceDataWrapper(platformHelper)

    init {
        ApiStatsCollector.startCapture(scope, storage)

        // Collectors are registered before uploadLogs runs, since both run in order in one
        // coroutine; the constructor returns before either finishes.
        scope.launch {
            initialize()
            LogSnapshotFilter.uploadLogs(this@InMobileCore)
        }
    }

    private suspend fun initialize() {
        eventHandler.register(CollectorRegistry.createCollectors(this))
    }

    companion object {
        private var application: Application? = null

        /**
         * If the initializer throws, lazy stays uninitialized and the next access tries again.
         */
        val instance: InMobileCore by lazy {
            // Reads application under the same lock initializeCore writes it with.
            val mayBeApplication = synchronized(this) { application }
                ?: throw InMobileFailedException("SDK_NOT_INITIALIZED", "initializeCore() was not called")
            InMobileCore(mayBeApplication.applicationContext)
        }

        private val services = mutableSetOf<Any>()

        /**
         * Initialization method required to be called before using any InMobile service.
         *
         * @param context any context of the application; its application context is kept by the SDK.
         *
         * @return the SDK singleton instance
         */
        fun initializeCore(context: Context): InMobileCore {
            val applicationContext = context.applicationContext
            // Double-checked locking so the application is stored only once
            if (application == null) {
                synchronized(this) {
                    if (application == null) {
                        // Only the first context is kept; a later call's context is ignored. The
                        // cast throws if applicationContext is not an Application.
                        application = applicationContext as Application
                    }
                }
            }
            return instance
        }

        /**
         * A set, so an object equal to one already registered is kept once.
         */
        fun registerServices(services: List<Any>) {
            this.services.addAll(services)
        }

        fun listeners(): List<Any> = services.toList()
    }
}

private val UnhandledErrorMessage = { "An InMobile coroutine suffered an unhandled exception" }

/**
 * Logs failures from launched coroutines instead of passing them to the thread's default handler.
 */
private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) =
        Journal.logger.logError(exception, UnhandledErrorMessage)
}
