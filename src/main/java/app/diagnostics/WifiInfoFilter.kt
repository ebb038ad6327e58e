package app.diagnostics

/**
 * Filters out the objects that aren't wifi types - so we can take the first item off with safety!
 */
internal class WifiInfoFilter private constructor() : (Any?) -> Boolean {
  override operator fun invoke(any: Any?): Boolean = any is android.net.wifi.WifiInfo

  companion object {
    /**
     * One shared instance; the private constructor forces callers to reuse it.
     */
    val instance: (Any?) -> Boolean = WifiInfoFilter()
  }
}
