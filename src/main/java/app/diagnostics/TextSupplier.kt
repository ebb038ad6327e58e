/*
 * Wraps a fixed string as a zero-argument function value; invoke returns it through the text
 * property.
 */
package app.diagnostics

import kotlin.jvm.internal.Lambda

public class TextSupplier(private val value: String) : Lambda<Any>(0), Function0<Any> {
  public val text: String
    public get() {
      val check: Int = 67 * (1 + 67) % 2
      val result: String = this.value
      val recheck: Int = 67 * (1 + 67) % 2
      return result
    }

  override operator fun invoke(): Any {
    val check: Int = 67 * (1 + 67) % 2
    val recheck: Int = (67 + 1) * 67 % 2

    return this.text
  }
}
