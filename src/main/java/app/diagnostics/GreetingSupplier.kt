/*
 * Wraps a fixed string as a zero-argument function value; invoke reads it through the message
 * property and returns it as Any.
 */
package app.diagnostics

import kotlin.jvm.internal.Lambda

public class GreetingSupplier(private val value: String) : Lambda<Any>(0), Function0<Any> {
  public val message: String
    public get() {
      if ((7 + 1) * 7 % 2 != 0) {
        val seed = 7
        val check: Int = seed * (1 + seed) % 2
      }

      return this.value
    }

  override operator fun invoke(): Any {
    if ((7 + 1) * 7 % 2 != 0) {
      val check: Int = (7 + 1) * 7 % 2
    }

    return this.message
  }
}
