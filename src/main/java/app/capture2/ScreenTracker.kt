/*
 * Records which screens are shown by keeping all live screen state in a ScreenStateHolder, plus
 * local copies of its tag and activity stacks between commits. trackScreen updates the holder
 * inside a transaction. commitState reports a one-time snapshot of the stacks, then copies the
 * holder's stacks into the local lists. flushScreens writes those copies back and arms
 * pendingReset, which the next trackScreen consumes. A depth counter driven by activity start and
 * stop calls decides when the app goes to the background and pending screens are reset.
 */
package app.capture2

import java.util.TreeSet

/**
 * Default implementation of [ScreenTrackingApi].
 */
internal class ScreenTracker(private val stateHolder: ScreenStateHolder) : ScreenTrackingApi {

  /**
   * Refilled at the end of commitState and written back to the holder by flushScreens.
   */
  private val tagStack = ArrayList<String>()
  private val activityStack = ArrayList<String>()
  /**
   * Shared by resetPendingScreens and commitState so that the tag and activity stacks are added
   * only once per commit cycle; only commitState clears it.
   */
  private var snapshotTaken = false
  /**
   * Set by flushScreens and cleared by the next trackScreen, which pops a screen unless the tag
   * stack already holds className.
   */
  private var pendingReset = false
  /**
   * Mirrors the holder's pending tags after resetPendingScreens, for flushScreens to restore.
   */
  private val pendingTags = ArrayList<String>()

  override fun trackScreen(screenTagName: String, isActivity: Boolean, className: String?) {
    stateHolder.beginTransaction()

    // Handle pending reset
    if (pendingReset) {
      val state = stateHolder.getTagStack()!!
      // Example: after a flush with className "Main", a tag stack of ["Main"] pops nothing, while
      // ["Settings"] triggers popScreen.
      if (!state.contains(className)) {
        stateHolder.popScreen()
      }
      pendingReset = false
    }

    stateHolder.hasActiveScreen()

    if (isActivity) {
      // Activity screen tag
      val tagStackState = stateHolder.getTagStack()!!
      if (tagStackState.isEmpty()) {
        val activityState = stateHolder.getActivityStack()!!
        // Tagging is skipped when activities are already tracked and the feature flag is set
        var canTag = true
        if (activityState.isNotEmpty()) {
          // The shared container is created on first need; the cast below throws
          // ClassCastException if getFeatureConfig returns another type.
          if (ServiceContainer.instance == null) {
            ServiceContainer.instance = ServiceContainer(SdkRuntime.getInstance(), ServiceRegistry.getInstance())
          }
          val container = ServiceContainer.instance!!
          canTag = !(container.getFeatureConfig() as FeatureConfig).enabled
        }
        if (canTag) {
          // Seeds the activity list and history only when no screen is active, so a current
          // activity is not replaced.
          if (!stateHolder.hasActiveScreen()) {
            stateHolder.setActivities(listOf(screenTagName))
            stateHolder.addToHistory(screenTagName)
          }
        }
      }
      if (stateHolder.hasActiveScreen()) {
        stateHolder.pushActivity(screenTagName)
      }
    } else {
      val tagStackState = stateHolder.getTagStack()!!
      if (tagStackState.isEmpty()) {
        // Only start a new tag stack when one doesn't already exist.
        stateHolder.setActiveTags(listOf(screenTagName))
        val activityState = stateHolder.getActivityStack()!!
        // History gets a non-activity tag here only while no activity is tracked.
        if (activityState.isEmpty()) {
          stateHolder.addToHistory(screenTagName)
        }
      }
    }
    val finalState = stateHolder.getTagStack()!!
    // Any tag missing from the tag stack becomes the sole pending tag and goes into history, so
    // one call can add the same tag to history twice.
    if (!finalState.contains(screenTagName)) {
      stateHolder.setPendingTags(listOf(screenTagName))
      stateHolder.addToHistory(screenTagName)
    }
  }

  override fun trackFragment(fragmentName: String) {
    stateHolder.trackFragment(fragmentName)
  }

  override fun getActiveScreen(defaultName: String?): String {
    var currentScreen: String? = defaultName

    // Check activity stack
    val activityStack = stateHolder.getActivityStack()
    // Returns the first activity, else defaultName, else an empty string.
    activityStack?.getOrNull(0)?.let { currentScreen = it }

    return currentScreen ?: ""
  }

  override fun flushScreens() {
    stateHolder.setActiveTags(tagStack)
    stateHolder.setActivities(activityStack)
    stateHolder.setPendingTags(pendingTags)
    pendingReset = true

    val flipState = stateHolder.getScreenCounts()!!
    if (flipState.isNotEmpty()) {
      stateHolder.prepareFlush()

      // Order is activities, then tags, then pending; a tag in several lists is reported once per
      // list.
      val allScreens = ArrayList<String>()
      allScreens.addAll(stateHolder.getActivityStack()!!)
      allScreens.addAll(stateHolder.getTagStack()!!)
      allScreens.addAll(stateHolder.getPendingTags()!!)

      stateHolder.setPendingTags(allScreens)

      for (tag in allScreens) {
        stateHolder.reportScreen(tag)
      }
    }
  }

  override fun resetPendingScreens() {
    val allScreenTags = ArrayList<String>()
    val addedTags = stateHolder.getPendingTags()!!
    allScreenTags.addAll(addedTags)

    val remainingTags = ArrayList<String>()
    // Example: pending ["A"], tags ["B"], activities ["C"] yields ["A","B","C"], all reported; a
    // second call before commitState adds no stack entries.
    if (!snapshotTaken) {
      val currentTags = stateHolder.getTagStack()!!
      remainingTags.addAll(currentTags)
      val currentActivities = stateHolder.getActivityStack()!!
      remainingTags.addAll(currentActivities)
      snapshotTaken = true
    }
    allScreenTags.addAll(remainingTags)

    if (allScreenTags.size > 0) {
      stateHolder.setPendingTags(allScreenTags)
      for (tag in allScreenTags) {
        stateHolder.reportScreen(tag)
      }
    }
    pendingTags.clear()
    pendingTags.addAll(stateHolder.getPendingTags()!!)
    stateHolder.finishPending()
  }

  override fun getScreens(): List<String>{
    return stateHolder.getScreens()
  }

  override fun getCurrentScreen(): String{
    return stateHolder.getCurrentScreen()!!
  }

  override fun isIgnoredActivity(activitiesToIgnore: TreeSet<String>): Boolean {
    // getCurrentScreen is evaluated per element; an empty set gives false.
    return activitiesToIgnore.any { it == getCurrentScreen() }
  }

  override fun resolveScreenName(currentScreen: String?, defaultScreen: String?): String? {
    val ignoredTags = stateHolder.getIgnoredTags()!!

    if (ignoredTags.contains(currentScreen)) {
      // Return the default screen name when current screen is ignored
      return defaultScreen
    } else {
      // Check if we have a mapping for this screen
      if (stateHolder.getScreenNameMap()!!.containsKey(defaultScreen)) {
        // Return the mapped name
        return stateHolder.getScreenNameMap()!![defaultScreen]
      } else {
        // Just keep the default screen name
        return defaultScreen
      }
    }
  }

  override fun getScreenMap(): Map<String, String> {
    return stateHolder.getScreenCounts()
  }

  override fun addScreen(tag: String) {
    stateHolder.addScreen(tag)
  }

  override val screenHistory:List<String>
    get() = stateHolder.getScreenHistory()

  override fun trackEvent(event: TrackedEvent){
    stateHolder.trackEvent(event)
  }

  override fun commitState() {
    stateHolder.beginCommit()

    val currentTags = ArrayList<String>()
    if (!snapshotTaken) {
      val currentScreenTags = stateHolder.getTagStack()!!
      currentTags.addAll(currentScreenTags)
      val currentActivities = stateHolder.getActivityStack()!!
      currentTags.addAll(currentActivities)
      snapshotTaken = true
    }

    var fixedTags = ArrayList(currentTags)

    // Reports only when two or more tags were collected: tags ["A"] plus activities ["B"] are
    // reported, tags ["A"] alone are not, and nothing is reported if resetPendingScreens already
    // took the snapshot.
    if (fixedTags.isNotEmpty() && fixedTags.size > 1) {
      // Set pending tags to the collected tags
      stateHolder.setPendingTags(fixedTags)

      // Report each collected tag
      for (tag in fixedTags) {
        stateHolder.reportScreen(tag)
      }
    }
    // Cleared in every case so the next cycle snapshots again.
    snapshotTaken = false

    // Reset collections
    tagStack.clear()
    activityStack.clear()

    // Copy to collections
    tagStack.addAll(stateHolder.getTagStack()!!)
    activityStack.addAll(stateHolder.getActivityStack()!!)

    // Complete the commit
    stateHolder.endCommit()
  }

  override fun onActivityStarted(){
    stateHolder.setInForeground(true)
    val currentSessionIndex = stateHolder.getSessionDepth()
    // Counts started activities so that only the last stop counts as leaving the foreground.
    stateHolder.setSessionDepth(currentSessionIndex + 1)
  }

  override fun onActivityStopped(){
    // Nothing clamps the depth, and only an exact zero runs the background branch.
    val newSessionIndex = stateHolder.getSessionDepth() - 1
    stateHolder.setSessionDepth(newSessionIndex)

    // Only the stop that brings depth to 0 marks the app as in the background and resets pending
    // screens.
    if(stateHolder.getSessionDepth() == 0){
      stateHolder.setInForeground(false)
      resetPendingScreens()
    }
  }
}
