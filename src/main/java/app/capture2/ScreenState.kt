package app.capture2

import java.util.TreeSet

/** The screen tracking the recorder offers (ScreenTracker). */
internal interface ScreenTrackingApi {
    fun trackScreen(screenTagName: String, isActivity: Boolean, className: String?)
    fun trackFragment(fragmentName: String)
    fun getActiveScreen(defaultName: String?): String
    fun flushScreens()
    fun resetPendingScreens()
    fun getScreens(): List<String>
    fun getCurrentScreen(): String
    fun isIgnoredActivity(activitiesToIgnore: TreeSet<String>): Boolean
    fun resolveScreenName(currentScreen: String?, defaultScreen: String?): String?
    fun getScreenMap(): Map<String, String>
    fun addScreen(tag: String)
    val screenHistory: List<String>
    fun trackEvent(event: TrackedEvent)
    fun commitState()
    fun onActivityStarted()
    fun onActivityStopped()
}

/** An event the app tags on the current screen. */
class TrackedEvent(val name: String, val properties: Map<String, Any?> = emptyMap())

/**
 * What ScreenTracker keeps between calls: the activity and tag stacks, the screens pending a
 * report, the reported screens with their counts, the history of visited screens, the events, the
 * names the app maps screens to or ignores, and the foreground session depth.
 */
internal class ScreenStateHolder {
    private val activities = ArrayList<String>()
    private val tags = ArrayList<String>()
    private val pending = ArrayList<String>()
    private val history = ArrayList<String>()
    private val screens = ArrayList<String>()
    private val screenCounts = LinkedHashMap<String, String>()
    private val events = ArrayList<TrackedEvent>()
    val screenNameMap = HashMap<String, String>()
    val ignoredTags = ArrayList<String>()
    private var inTransaction = false
    private var inCommit = false
    var inForeground = false
        private set
    private var sessionDepth = 0

    fun beginTransaction() {
        inTransaction = true
    }

    fun beginCommit() {
        inCommit = true
    }

    fun endCommit() {
        inCommit = false
        inTransaction = false
    }

    fun getTagStack(): List<String>? = ArrayList(tags)

    fun getActivityStack(): List<String>? = ArrayList(activities)

    fun getPendingTags(): List<String>? = ArrayList(pending)

    fun getIgnoredTags(): List<String>? = ignoredTags

    fun getScreenNameMap(): Map<String, String>? = screenNameMap

    fun getScreenCounts(): Map<String, String> = screenCounts

    fun getScreens(): List<String> = screens

    fun getScreenHistory(): List<String> = history

    /** The screen shown last: the top activity, else the top tag. */
    fun getCurrentScreen(): String? = activities.lastOrNull() ?: tags.lastOrNull()

    fun hasActiveScreen(): Boolean = activities.isNotEmpty()

    fun popScreen() {
        if (activities.isNotEmpty()) activities.removeAt(activities.size - 1)
        else if (tags.isNotEmpty()) tags.removeAt(tags.size - 1)
    }

    fun pushActivity(name: String) {
        activities.add(name)
    }

    fun setActivities(names: List<String>) {
        activities.clear()
        activities.addAll(names)
    }

    fun setActiveTags(names: List<String>) {
        tags.clear()
        tags.addAll(names)
    }

    fun setPendingTags(names: List<String>) {
        pending.clear()
        pending.addAll(names)
    }

    fun addToHistory(name: String) {
        history.add(name)
    }

    fun trackFragment(fragmentName: String) {
        tags.add(fragmentName)
        history.add(fragmentName)
    }

    /** Counts one more visit of [tag] and lists it among the reported screens. */
    fun reportScreen(tag: String) {
        screenCounts[tag] = ((screenCounts[tag]?.toIntOrNull() ?: 0) + 1).toString()
        screens.add(tag)
    }

    /** The counts start again for the screens that are reported next. */
    fun prepareFlush() {
        screenCounts.clear()
    }

    fun finishPending() {
        pending.clear()
    }

    fun addScreen(tag: String) {
        screens.add(tag)
    }

    fun trackEvent(event: TrackedEvent) {
        events.add(event)
    }

    fun setInForeground(value: Boolean) {
        inForeground = value
    }

    fun getSessionDepth(): Int = sessionDepth

    fun setSessionDepth(depth: Int) {
        sessionDepth = depth
    }
}
