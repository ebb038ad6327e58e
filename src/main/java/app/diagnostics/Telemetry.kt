/*
 * Collects user-interaction telemetry in a process-wide singleton and sends it in batches to a
 * server URL read from the app manifest. Screen starts give each screen a random page id, stored
 * in private preferences, and scan the view tree to attach scroll, touch and text observers. Those
 * observers and the public record methods put events into one of two PayloadCache buffers that
 * take turns. A single-thread scheduled executor calls flushEvents every send interval, and
 * upload() drains both buffers at once. Drained events wait in a pending list until a send
 * succeeds or they age out, and the suspended flag gates every step that collects or sends.
 */
package app.diagnostics

import app.telemetry.AppMinimizePayload
import events.AppResumePayload
import app.telemetry.ConnectionState
import app.telemetry.DevicePayload
import events.EventBatch
import app.telemetry.KeyboardTypePayload
import app.telemetry.LogTag
import app.telemetry.OrientationPayload
import app.telemetry.ScreenEndPayload
import app.telemetry.ScreenStartPayload
import app.telemetry.ScrollPosition
import app.telemetry.SensorPayload
import app.telemetry.TouchMetrics
import app.telemetry.TouchTrace
import app.telemetry.UbaEvent
import app.telemetry.WebTokenPayload
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.util.DisplayMetrics
import android.util.JsonWriter
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.WebView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.belnevio.sse.models.AccelerometerData
import com.belnevio.uba.Payload
import com.belnevio.uba.Uba
import com.belnevio.uba.UbaUrlNotSetException
import java.io.IOException
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.util.EnumSet
import java.util.UUID
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Only the companion's initialize() builds an instance, and it builds at most one. Construction
 * reads manifest metadata, clears page preferences and starts the periodic flush, so manifest
 * errors surface from initialize().
 */
class Telemetry private constructor(private val appContext: Context,
                                    private val scope: CoroutineScope,
                                    private val dataManager: DataManager,
                                    private val options: LicenseClient) : Uba {
    /**
     * One worker thread, so scheduled flushes never run at the same time as each other.
     */
    private val dispatchQueue: ScheduledThreadPoolExecutor
    /**
     * Holds per-page bookkeeping: page start times and the current page id per thread and per
     * activity. The init block wipes it, so page ids never outlive the process.
     */
    private val prefs: SharedPreferences
    /**
     * Holds the persistent UBA id returned by getUbaId, which is never cleared here.
     */
    private val ubaPrefs: SharedPreferences?
    private var sessionId: String? = null
    private var ubaId: String? = null
    /**
     * A fresh random UUID for every construction, so it identifies one process lifetime.
     */
    private var ubaSessionId: String? = null
    private val serverUrl: String?
    private val sendInterval: Int
    /**
     * Age limit for pending events, in milliseconds. flushEvents drops anything older before
     * sending.
     */
    private var clearAfterMillis: Int = 0
    /**
     * Events already drained from the buffers but not yet accepted by the server. They are cleared
     * only after a send succeeds, so events from failed sends are retried on later flushes.
     */
    private var pendingEvents: MutableList<UbaEvent> = ArrayList()
    /**
     * View-tag key that resolveViewTag reads to name inputs. The most recent screenStart sets it.
     */
    private var screenTagId: Int? = null
    private var suspended: Boolean = false
    /**
     * Index into buffers, always 0 or 1. The volatile keeps recorders on other threads seeing the
     * latest rotation.
     */
    @Volatile private var bufferIndex: Int = 0
    private val buffers = arrayOfNulls<PayloadCache>(2)
    private var flushTask: ScheduledFuture<*>? = null
    /**
     * Makes device info get sent only on the first screenStart of this instance.
     */
    private var firstScreen: Boolean = true

    init {
        ubaSessionId = UUID.randomUUID().toString()
        val appInfo = if (android.os.Build.VERSION.SDK_INT >= 33) {
            // The class and method names come from StringDecryptor at runtime. The method is
            // looked up by reflection, invoked on appContext, and its result is cast to a
            // PackageManager. API 33 and later use the ApplicationInfoFlags overload of
            // getApplicationInfo; older releases use the int-flags overload below.
            val getPackageMethod = Class.forName(StringDecryptor.decrypt(
                "",
                (MaskCodec.key() xor 0x13775205).toChar(),
                (SeedCodec.key() xor 0x8b206e23.toInt()).toChar(),
                (ShiftCodec.key() xor 0xf885e5a9.toInt()).toChar()
            )).getMethod(
                StringDecryptor.decrypt(
                    "",
                    (SeedCodec.key() xor 0x8b206e28.toInt()).toChar(),
                    (PadCodec.key() xor 0x63e398cf).toChar(),
                    (MaskCodec.key() xor 0x13775249).toChar()
                )
            )
            val packageManager = try {
                getPackageMethod.invoke(appContext) as PackageManager
            } catch (e: InvocationTargetException) {
                // Rethrows the exception thrown inside the invoked method, so the caller sees it
                // rather than the reflective wrapper.
                throw e.cause!!
            }
            packageManager.getApplicationInfo(appContext.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
        } else {
            val getPackageMethod = Class.forName(StringDecryptor.decrypt(
                "",
                (ShiftCodec.key() xor 0xf885e5fd.toInt()).toChar(),
                (PadCodec.key() xor 0x63e3985c).toChar(),
                (ShiftCodec.key() xor 0xf885e5a8.toInt()).toChar()
            )).getMethod(
                StringDecryptor.decryptPair(
                    "",
                    (MaskCodec.key() xor 0x13775293).toChar(),
                    (SeedCodec.key() xor 0x8b206e21.toInt()).toChar()
                )
            )
            val packageManager = try {
                getPackageMethod.invoke(appContext) as PackageManager
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
        }
        val metaData = appInfo.metaData
        // A missing metadata bundle, a missing key or an empty value all abort construction. The
        // exception then leaves initialize() with no instance set.
        if (metaData == null || metaData.getString("com.belnevio.uba.server_url") == null ||
            metaData.getString("com.belnevio.uba.server_url").isNullOrEmpty()
        ) {
            throw UbaUrlNotSetException(
                "UBA_URL_NOT_SET",
                "Uba URL not set. Please add Uba URL to the manifest."
            )
        }
        serverUrl = metaData.getString("com.belnevio.uba.server_url")
        // Defaults to 10,000 ms when the manifest gives no value. The same number is both the
        // first delay and the gap between flushes.
        sendInterval = metaData.getInt(
            "com.belnevio.uba.send_interval",
            10 * 1000
        )
        clearAfterMillis = metaData.getInt("com.belnevio.uba.clear_events_after",
            30 * 60 * 1000)
        // Keeps the age limit at two send intervals or more, so an event survives at least one
        // retry. Example: an interval of 15,000 with a limit of 20,000 becomes 30,000; the
        // defaults of 10,000 and 1,800,000 stay as they are.
        if (clearAfterMillis <= 2 * sendInterval) {
            clearAfterMillis = 2 * sendInterval
        }
        for (i in 0..1) {
            buffers[i] = PayloadCache()
        }
        prefs = appContext.getSharedPreferences("", Context.MODE_PRIVATE)
        // Wipes page data from any earlier process before any screen starts.
        prefs.edit().clear().apply()
        ubaPrefs = appContext.getSharedPreferences("", Context.MODE_PRIVATE)
        dispatchQueue = ScheduledThreadPoolExecutor(1)
        // Must run last, because the flush task reads the buffers, prefs and serverUrl set above.
        scheduleFlush()
    }

    fun getContext(): Context {
        return appContext
    }

    /**
     * Entry point for caller-built payloads. Payload classes unknown to PayloadTypes are dropped
     * without notice. The page id is looked up for the main thread and also passed as a string.
     */
    override fun logEvent(payload: Payload) {
        if (suspended) {
            return
        }
        val type = PayloadTypes.fromPayloadClass(payload.javaClass) ?: return
        val now = System.currentTimeMillis()
        val pageId = lookupPageId(Looper.getMainLooper().thread.id)
        val ubaEvent = UbaEvent(
            now, getSessionId(), getUbaSessionId(), type,
            pageId, pageId.toString(), payload, true
        )
        addEvent(ubaEvent)
    }

    /**
     * Upload the payloads to the server.
     */
    override fun upload() {
        // Forces an immediate full drain of both buffers and a send, outside the schedule.
        flushDispatchQueue()
    }

    /**
     * Ask the web view for its token and log it for the current page.
     *
     * @param webView Android webView
     */
    override fun syncWebView(webView: WebView) {
        // The callback receives the script's result encoded as JSON, which handleSyncResult
        // decodes.
        webView.evaluateJavascript("window." + "_bcn.getToken();") { value -> handleSyncResult(value) }
    }

    /**
     * Log an error.
     *
     * @param code    error code
     * @param message error message
     */
    fun logError(code: Int, message: String?) {
        if (suspended) {
            return
        }
        // Any failure is swallowed, so logging an error can never throw back into the flush paths
        // that call it.
        try {
            val pcache = currentBuffer()
            val s = message ?: ""
            pcache.getErrorPayload(getPageId()).addError(code, s)
            pcache.flush()
            return
        } catch (ignored: Exception) {
            return
        }
    }

    /**
     * Throws IllegalStateException only if a slot was never filled; the init block fills both.
     */
    private fun currentBuffer(): PayloadCache {
        return checkNotNull(buffers[bufferIndex])
    }

    // Events are collected in two buffers that take turns, so one can be flushed while the other fills.
    private fun rotateBuffer() {
        // Example: 0 becomes 1, and 1 becomes 2 and then 0 after the modulo.
        bufferIndex += 1
        bufferIndex %= 2
    }

    /**
     * Readers of sessionId do not take this lock; only writers do.
     */
    override fun setSessionId(value: String?) {
        synchronized(sessionLock) {
            sessionId = value
        }
    }

    override fun getSessionId(): String? {
        return sessionId
    }

    /**
     * Get the UBA ID for the app.  This is a random UUID that is generated on first launch and stored in SharedPreferences.
     *
     * @return UBA ID
     */
    override fun getUbaId(): String? {
        if (ubaPrefs == null) {
            return null
        }
        // Double-checked: the fast path skips the lock once the id is cached, and inside the lock
        // the stored value wins over making a new one. The id is therefore generated once and
        // reused on later launches.
        if (ubaId == null) {
            synchronized(sessionLock) {
                ubaId = ubaPrefs.getString("", null)
                if (ubaId == null) {
                    ubaId = UUID.randomUUID().toString()
                    ubaPrefs.edit().putString("", ubaId).apply()
                }
            }
        }
        return ubaId
    }

    override fun randomLargeLong(): Long {
        // 9007199254740991 is 2^53 − 1. Math.random() is below 1, so the result runs from 0 to
        // 2^53 − 2, and every value fits a double exactly.
        return Math.floor(Math.random() * 9007199254740991L).toLong()
    }

    override fun getUbaSessionId(): String {
        // Set in the init block, so this never throws after construction.
        return ubaSessionId!!
    }

    /**
     * Page ids are always keyed by the main looper thread's id, whatever thread calls this.
     */
    override fun getPageId(): Long {
        val threadId = Looper.getMainLooper().thread.id
        return lookupPageId(threadId)
    }

    fun lookupPageId(threadId: Long): Long {
        // Returns −1 when no screen has started on that thread since the preferences were cleared.
        return prefs.getLong("" + threadId, -1)
    }

    private fun handleSyncResult(value: String) {
        // A JSON null result means the page gave no token, and then no event is logged.
        val element = JsonParser.parseString(value)
        val challenge: String? = if (element.isJsonNull) null else element.asString
        if (challenge != null) {
            val event = buildEvent(getPageId(), PayloadTypes.WEB_TOKEN, WebTokenPayload(challenge))
            addEvent(event)
        }
    }

    /**
     * Log the start of a screen.
     *
     * @param activity    Android activity
     * @param screenTitle name of the screen
     * @param tagId       key of the view tag that holds the input name
     */
    override fun screenStart(activity: Activity, screenTitle: String, tagId: Int?) {
        // A null container makes the later form scan walk the whole window decor view.
        screenStart(activity, null, screenTitle, tagId)
    }

    /**
     * Log the start of a screen.
     *
     * @param activity    Android activity
     * @param container   Android view whose inputs are collected, or null for the whole window
     * @param screenTitle name of the screen
     * @param tagId       key of the view tag that holds the input name
     */
    override fun screenStart(activity: Activity, container: View?, screenTitle: String, tagId: Int?) {
        // Serialized with screenEnd and the UBA id creation on sessionLock, so page bookkeeping
        // for one screen is written as a unit.
        synchronized(sessionLock) {
            val start = System.currentTimeMillis()
            val threadId = Looper.getMainLooper().thread.id
            val pageId = randomLargeLong()
            val activityName = activity.javaClass.getName()
            screenTagId = tagId
            // Runs off the main thread. The sensor event gets whatever page id is current when the
            // fetch completes.
            this.scope.launch(Dispatchers.IO) { accelerometerContent() }
            // commit() writes synchronously, so lookups made right after this call already see the
            // new page. There are three entries: start time by page id, page id by activity and
            // thread, and page id by thread.
            prefs.edit()
                .putLong("" + pageId, start)
                .putLong("" + activityName + threadId, pageId)
                .putLong("" + threadId, pageId)
                .commit()
            if (!suspended) {
                addEvent(buildEvent(pageId, PayloadTypes.SCREEN_START, ScreenStartPayload(screenTitle, start)))
            }
            AppLifecycleObserver.scheduleRegistration()
            // Device info, input methods and orientation watching are set up once, on the first
            // screen only.
            if (firstScreen) {
                firstScreen = false
                sendDeviceInfo(pageId, activity)
            }
            // Runs even when suspended. The recorders it reaches check the flag themselves.
            collectFormInputs(pageId, activity, container)
        }
    }

    override fun screenEnd(activity: Activity) {
        synchronized(sessionLock) {
            val start = System.currentTimeMillis()
            val threadId = Looper.getMainLooper().thread.id
            // A missing entry reads as 0, which means no matching screenStart for this activity,
            // so nothing is logged.
            val pageId = prefs.getLong("" + activity.javaClass.getName() + threadId, 0)
            if (pageId == 0L) {
                return
            }
            // If the start time is missing, it defaults to now and the duration comes out as 0.
            val startTime = prefs.getLong("" + pageId, start)
            // Only the activity and start-time entries are removed. The per-thread page id stays,
            // so later events still attach to this page until the next screenStart.
            prefs.edit()
                .remove("" + activity.javaClass.getName() + threadId)
                .remove("" + pageId).apply()

            // Example: a start at 1,000 and an end at 4,500 give a duration of 3,500 ms.
            val duration = start - startTime
            if (!suspended) {
                addEvent(buildEvent(pageId, PayloadTypes.SCREEN_END, ScreenEndPayload(duration)))
            }
        }
    }

    private suspend fun accelerometerContent() {
        val data = dataManager.fetchAll(
            listOf(
                InfoSources.instance.accelerometerGyroData
            )
        ) as DataResponse
        // Only a present accelerometer result produces an event; a null result is skipped.
        val accelerometer = data.getOrNull(
            InfoSources.instance.accelerometerGyroData
        ) as AccelerometerData?

        if (accelerometer != null) {
            val accelerometerPayload: Payload = SensorPayload(
                accelerometer.accelerometerX,
                accelerometer.accelerometerY,
                accelerometer.accelerometerZ,
                accelerometer.gyroscopeX,
                accelerometer.gyroscopeY,
                accelerometer.gyroscopeZ
            )
            addEvent(buildEvent(getPageId(), PayloadTypes.SENSOR, accelerometerPayload))
        }
    }

    private fun scheduleFlush() {
        // Fixed delay means each run starts one interval after the previous run finishes, never on
        // top of it.
        flushTask = dispatchQueue.scheduleWithFixedDelay(
            { this.flushOnSchedule() }, sendInterval.toLong(),
            sendInterval.toLong(), TimeUnit.MILLISECONDS
        )
    }

    private fun flushOnSchedule() {
        // A throw here would stop the executor's later runs, so it is logged like the other flushes.
        try {
            flushEvents()
        } catch (e: Exception) {
            EngineLog.i("UbaManager:flushOnSchedule", e)
            logError(LogTag.QUEUE_FLUSH_FAILED.code(), e.message)
        }
    }

    /**
     * Holds queueLock for the whole drain, so a scheduled flushEvents cannot rotate buffers in the
     * middle of it.
     */
    private fun flushDispatchQueue() {
        synchronized(queueLock) {
            // Null only before scheduleFlush has run.
            if (flushTask == null) {
                return
            }
            // Two passes drain both buffers. Each pass takes the current buffer and rotates first,
            // so new events go to the other one. After two rotations the index is back where it
            // started.
            for (i in 0..1) {
                val pcache = currentBuffer()
                rotateBuffer()
                try {
                    pcache.flush()
                } catch (e: InterruptedException) {
                    EngineLog.i("UbaManager:flushDispatchQueue", e)
                    logError(
                        LogTag.QUEUE_FLUSH_INTERRUPTED.code(),
                        e.message
                    )
                }

                // Collects payloads even after an interrupted flush, so the interruption loses
                // nothing that was already buffered.
                pendingEvents.addAll(pcache.getAllPayloads())
                pcache.clear()
            }
            // flushEvents rotates once more and drains the buffer that was just emptied, then
            // sends everything pending.
            try {
                flushEvents()
            } catch (e: Exception) {
                EngineLog.i("UbaManager:flushDispatchQueue", e)
                logError(
                    LogTag.QUEUE_FLUSH_FAILED.code(), e.message
                )
            }
        }
    }

    private fun flushEvents() {
        synchronized(queueLock) {
            // Swaps buffers so recorders keep writing to the other one while this one drains.
            val buffer = currentBuffer()
            rotateBuffer()
            try {
                buffer.flush()
            } catch (e: InterruptedException) {
                logError(
                    LogTag.FLUSH_INTERRUPTED.code(), e.message
                )
            }

            pendingEvents.addAll(buffer.getAllPayloads())
            buffer.clear()
            // Nothing pending means no JSON is built and no request is made.
            if (pendingEvents.isEmpty()) {
                return
            }
            val filtered: MutableList<UbaEvent> = ArrayList()
            val now = System.currentTimeMillis()
            for (event in pendingEvents) {
                // Keeps events no older than clearAfterMillis. Example: with a limit of 30,000, an
                // event stamped at now − 30,000 stays and one at now − 30,001 is dropped.
                if (now - event.timestamp() <= clearAfterMillis) {
                    filtered.add(event)
                }
            }

            pendingEvents = filtered
            // While suspended, events are still drained and aged out but not sent, so they can go
            // out after resuming if still young enough.
            if (suspended) {
                return
            }

            val eventJson = buildEventJsonString(pendingEvents)
            // The JSON is passed through options.apiOf before sending, and serverUrl is the
            // manifest value.
            val body: ByteArray = options.apiOf(eventJson)
            if (options.sendLicense(
                    body,
                    serverUrl
                )
            ) {
                // A false result keeps the events for the next flush, where the age filter may
                // drop them.
                pendingEvents.clear()
            }
        }
    }

    private fun buildEventJsonString(eventsList: List<UbaEvent>): String {
        val stringWriter = StringWriter()
        val jsonWriter = JsonWriter(stringWriter)
        try {
            // The batch carries its own creation time and the persistent UBA id alongside the
            // events.
            val eventBatch = EventBatch(
                System.currentTimeMillis(),
                eventsList, getUbaId()
            )
            eventBatch.writeJson(jsonWriter)
        } catch (e: IOException) {
            EngineLog.i("UbaManager:buildEventJsonString", e)
            logError(
                LogTag.JSON_BUILD_FAILED.code(),
                e.message
            )
        }

        // After a write error this returns whatever JSON was written so far, possibly empty.
        return stringWriter.toString()
    }

    fun buildEvent(
        pageId: Long, type: PayloadTypes, payload: Payload
    ): UbaEvent {
        // Unlike logEvent, this omits the final constructor argument.
        return UbaEvent(
            System.currentTimeMillis(), getSessionId(), getUbaSessionId(),
            type, pageId, pageId.toString(), payload
        )
    }

    /**
     * Appends to whichever buffer is current at call time, which may already be rotating into a
     * flush.
     */
    fun addEvent(event: UbaEvent) {
        if (suspended) {
            return
        }
        val pcache = currentBuffer()
        pcache.addEvent(event)
    }

    /**
     * Log when an input field is focused.
     *
     * @param pageId current pageId
     * @param inputId the name of the input field
     */
    fun recordInputFocus(pageId: Long, inputId: String) {
        if (suspended) {
            return
        }
        // Every recorder below follows the same pattern: take the current buffer, get or create
        // that page's payload of the matching kind, append to it, then call flush on the buffer.
        val pcache = currentBuffer()
        pcache.getFocusPayload(pageId).addFocus(inputId)
        pcache.flush()
    }

    /**
     * Add an input field to the autofill payload.
     *
     * @param pageId current pageId
     * @param inputId the name of the input field
     */
    fun recordInputBlur(pageId: Long, inputId: String) {
        if (suspended) {
            return
        }
        val pcache = currentBuffer()
        pcache.getAutofillPayload(pageId).addInput(inputId)
        pcache.flush()
    }

    /**
     * Log the value of an input field.
     *
     * @param pageId current pageId
     * @param inputId the name of the input field
     * @param position the position of the cursor
     * @param length the length of the input field
     */
    fun recordInputValue(pageId: Long, inputId: String, position: Int, length: Int) {
        if (suspended) {
            return
        }
        val pcache = currentBuffer()
        pcache.getInputValuePayload(pageId).addValue(inputId, position, length)
        pcache.flush()
    }

    /**
     * Log the keystrokes of a user.
     *
     * @param pageId current pageId
     * @param inputId the name of the input field
     * @param character the character typed
     * @param flags flags of the keystroke
     */
    fun recordKeystroke(
        pageId: Long, inputId: String, character: String,
        flags: EnumSet<*>
    ) {
        if (suspended) {
            return
        }
        val pcache = currentBuffer()
        pcache.getKeypressPayloads(pageId).addKeystroke(inputId, character, flags)

        pcache.flush()
    }

    /**
     * Log the movement of a Touch on the screen.
     *
     * @param pageId  current pageId
     * @param inputId input field that touch started on
     * @param gesture touch attributes
     */
    fun recordGesture(pageId: Long, inputId: String, gesture: TouchMetrics) {
        if (suspended) {
            return
        }
        val pcache = currentBuffer()
        pcache.getGesturePayload(pageId).addGesture(inputId, gesture)
        pcache.flush()
    }

    fun recordInputTap(
        pageId: Long, inputId: String,
        filtered: Boolean, tapAttributes: TouchTrace
    ) {
        if (suspended) {
            return
        }
        val pcache = currentBuffer()
        val tapPayload = pcache.getTapPayload(pageId)
        tapPayload.addTap(inputId, tapAttributes)
        // Sets the overlay flag for the page's whole tap payload, so the latest tap's value is the
        // one kept.
        tapPayload.setOverlayDetected(filtered)
        pcache.flush()
    }

    /**
     * Log the scroll position of the view.
     *
     * @param pageId       current screen
     * @param inputId input field that is being scrolled
     * @param ubaScroll scroll attributes
     */
    fun recordScroll(pageId: Long, inputId: String, ubaScroll: ScrollPosition) {
        if (suspended) {
            return
        }
        val pcache = currentBuffer()
        pcache.getScrollPayload(pageId).addScroll(inputId, ubaScroll)
        pcache.flush()
    }

    /**
     * Log when the app is minimized.
     *
     * @param pageId current pageId
     */
    fun recordPageView(pageId: Long) {
        if (suspended) {
            return
        }
        // Despite its name, this emits an APP_MINIMIZE event stamped with the current time.
        val pageView = AppMinimizePayload(System.currentTimeMillis())
        val ubaEvent = buildEvent(pageId, PayloadTypes.APP_MINIMIZE, pageView)
        addEvent(ubaEvent)
    }

    /**
     * Log the keyboards that are currently active.
     *
     * @param pageId current pageId
     * @param keyboards list of keyboards that are active
     * @param dateFormat the date format that is being used.
     */
    fun recordKeyboards(pageId: Long, keyboards: List<String>, dateFormat: String?) {
        if (suspended) {
            return
        }
        val payload = KeyboardTypePayload(keyboards, dateFormat)
        val event = buildEvent(pageId, PayloadTypes.KEYBOARD_TYPE, payload)
        addEvent(event)
    }

    /**
     * Log the detected orientation of the device.
     *
     * @param pageId current screen
     * @param orientation portrait or landscape
     */
    fun recordOrientation(pageId: Long, orientation: ConnectionState) {
        if (suspended) {
            return
        }
        val payload = OrientationPayload(System.currentTimeMillis(), orientation)
        addEvent(buildEvent(pageId, PayloadTypes.ORIENTATION, payload))
    }

    /**
     * Log the return of the app and collect the input methods and orientation again.
     *
     * @param pageId current pageId
     */
    fun recordAppResume(pageId: Long) {
        if (suspended) {
            return
        }
        // Input methods and orientation are collected again after the resume event, so the new
        // values are logged for the same page.
        addEvent(buildEvent(pageId, PayloadTypes.APP_RESUME, AppResumePayload(System.currentTimeMillis())))
        InputMethodCollector.collectInputMethods(pageId)
        OrientationWatcher.handleOrientationChange()
    }

    /**
     * Log the device and its screen size.
     */
    fun recordDevice(
        pageId: Long, width: Int, height: Int, manufacturer: String, model: String, brand: String,
        operatingSystem: String, operatingSystemVersion: String, securityPatch: String, buildId: String
    ) {
        if (suspended) {
            return
        }
        // Width and height come from getScreenWidth and getScreenHeight and can be 0 when the
        // metrics lookup fails.
        addEvent(
            buildEvent(
                pageId, PayloadTypes.DEVICE,
                DevicePayload(
                    width, height, manufacturer, model, brand, operatingSystem, operatingSystemVersion,
                    securityPatch, buildId
                )
            )
        )
    }

    private fun sendDeviceInfo(pageId: Long, activity: Activity) {
        // The OS version is sent as the SDK level, for example "34".
        val sdkInt = Build.VERSION.SDK_INT
        val securityPatch = Build.VERSION.SECURITY_PATCH
        val width = getScreenWidth(activity)
        val height = getScreenHeight(activity)
        recordDevice(
            pageId, width, height, Build.MANUFACTURER, Build.MODEL, Build.BRAND, "Android",
            sdkInt.toString(), securityPatch, Build.ID
        )
        // Device info is recorded before the orientation watcher starts, then the current
        // orientation is logged right away.
        InputMethodCollector.collectInputMethods(pageId)
        OrientationWatcher.startWatching(activity)
        OrientationWatcher.handleOrientationChange()
    }

    private fun collectFormInputs(pageId: Long, activity: Activity, container: View?) {
        val filledFields = ArrayList<String>()
        try {
            // A container that is not a ViewGroup fails this cast, and the outer catch logs it as
            // a scan failure.
            val rootView = (container ?: activity.window.decorView) as ViewGroup
            walkViewTree(rootView, pageId, filledFields)

            // Fields that already hold text when the screen starts are reported together as
            // prefilled inputs.
            if (filledFields.size > 0) {
                try {
                    recordPrefilledInputs(pageId, filledFields)
                } catch (e: Exception) {
                    logError(
                        LogTag.VIEW_SCAN_FAILED.code(),
                        e.message
                    )
                }
            }
        } catch (e: Exception) {
            logError(LogTag.VIEW_SCAN_FAILED.code(), e.message)
        }
    }

    /**
     * Log input fields that are prefilled or autofiled by the browser.
     *
     * @param pageId current pageId
     * @param prefilledInputIds list of input fields ids
     */
    fun recordPrefilledInputs(pageId: Long, prefilledInputIds: List<String>) {
        if (suspended) {
            return
        }
        val pcache = currentBuffer()
        val inputValue = pcache.getAutofillPayload(pageId)
        // Replaces the page's autofill input list instead of appending to it.
        inputValue.inputIdList = prefilledInputIds
        pcache.flush()
    }

    private fun walkViewTree(
        group: ViewGroup?, pageId: Long,
        filledFields: MutableList<String>
    ) {
        if (group == null) {
            return
        }
        // Depth-first walk. Scroll containers get a listener and are still descended into, because
        // they are ViewGroups.
        for (index in 0..<group.childCount) {
            try {
                val child = group.getChildAt(index)
                if (
                    child is ScrollView ||
                    child is NestedScrollView ||
                    child is HorizontalScrollView
                ) {
                    ScrollObserver(child as ViewGroup, pageId).attachScrollListener()
                }

                // Catching NoClassDefFoundError lets the walk continue when the RecyclerView class
                // cannot be loaded at runtime.
                try {
                    if (child is RecyclerView) {
                        ScrollObserver(child, pageId).attachRecyclerListener()
                    }
                } catch (ignored: NoClassDefFoundError) {
                }

                if (child is ViewGroup) {
                    walkViewTree(child, pageId, filledFields)
                } else {
                    // Text watching and prefill detection apply only when attaching the touch
                    // delegate succeeded.
                    val success = ExpandedTouchDelegate.factory.attachTo(child, pageId)
                    if (success && child is EditText) {
                        val watcher = ViewTextWatcher(child, pageId)
                        // The field name comes from resolveViewTag through the watcher's weak
                        // reference.
                        if (child.text.length > 0) {
                            filledFields.add(
                                resolveViewTag(
                                    watcher.viewRef
                                )
                            )
                        }
                        child.addTextChangedListener(watcher)
                    }
                }
            } catch (e: Exception) {
                logError(
                    LogTag.VIEW_TREE_FAILED.code(),
                    e.message
                )
                // One failing child stops the rest of its siblings at this level. Walks higher up
                // continue.
                break
            }
        }
    }

    @Synchronized
    fun resolveViewTag(viewRef: WeakReference<View>?): String {
        if (viewRef == null) {
            return "_"
        }
        val view = viewRef.get()
        if (view == null) {
            return "_"
        }
        // A String tag under screenTagId is preferred as the input name. Otherwise the view's
        // resource name is used, and any other result gives "_".
        val value = if (screenTagId == null) null else view.getTag(screenTagId!!)
        if (value is String) {
            return value
        }
        // Views without an id, or with an id that is not a resource, make getResourceName throw,
        // which gives "_".
        try {
            return view.getResources().getResourceName(view.getId())
        } catch (ignored: Exception) {
            return "_"
        }
    }

    override fun getSuspended(): Boolean {
        return suspended
    }

    /**
     * Takes effect on the next call to each method that checks the flag. Events already pending
     * stay pending.
     */
    override fun setSuspended(value: Boolean) {
        suspended = value
    }

    companion object {
        private val initLock = Any()
        private val sessionLock = Any()
        private val queueLock = Any()
        private var instance: Telemetry? = null

        /**
         * Get the instance of the UBA Manager.  If the instance is not initialized, an exception is thrown.
         *
         * @return the instance of the UBA Manager
         */
        val inst: Telemetry
            get() = instance ?: throw IllegalStateException("UbaManager not initialized")

        fun getInstanceOrNull(): Telemetry? {
            return instance
        }

        private fun setInstance(value: Telemetry) {
            instance = value
        }

        fun initialize(
            application: Context, dataManager: DataManager,
            scope: CoroutineScope
        ) {
            // Double-checked creation under initLock ensures only one instance is built. A failing
            // constructor leaves instance null, so a later call can try again.
            if (getInstanceOrNull() != null) {
                return
            }

            synchronized(initLock) {
                if (getInstanceOrNull() != null) {
                    return
                }
                // Runs the package-level initialize before LicenseClient and this class are
                // constructed.
                app.diagnostics.initialize(application)
                val options = LicenseClient()
                setInstance(Telemetry(application, scope, dataManager, options))
            }
        }

        fun getScreenWidth(activity: Activity): Int {
            try {
                // API 30 and later use the window bounds minus system-bar insets. Example: a
                // bounds width of 1,080 with no side insets gives 1,080.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val metrics = activity.windowManager.currentWindowMetrics
                    val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars()
                    )
                    val b = metrics.bounds
                    return b.width() - insets.left - insets.right
                }

                // The older path uses the default display's metrics and does not subtract the
                // system bars.
                @Suppress("DEPRECATION")
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                return displayMetrics.widthPixels
            } catch (ignored: Exception) {
                // Any failure yields 0 rather than an exception.
                return 0
            }
        }

        fun getScreenHeight(activity: Activity): Int {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val metrics = activity.windowManager.currentWindowMetrics
                    val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars()
                    )
                    val b = metrics.bounds
                    // Example: a bounds height of 2,400 with a top inset of 80 and a bottom inset
                    // of 48 gives 2,272.
                    return b.height() - insets.top - insets.bottom
                }

                @Suppress("DEPRECATION")
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                return displayMetrics.heightPixels
            } catch (ignored: Exception) {
                return 0
            }
        }
    }
}
