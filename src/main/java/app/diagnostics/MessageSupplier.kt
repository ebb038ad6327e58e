/*
 * Wraps a fixed string as a zero-argument function value; invoke reads the text property and
 * returns that string as Any.
 */
package app.diagnostics

import kotlin.jvm.internal.Lambda

public class MessageSupplier(private val value: String) : Lambda<Any>(0), Function0<Any> {
  public val text: String
    public get() {
      val check: Int = (16 + 1) * 16 % 2
      return this.value
    }

  override operator fun invoke(): Any {
    val check: Int = (16 + 1) * 16 % 2
    val result: String = this.text
    val recheck: Int = (16 + 1) * 16 % 2
    return result
  }
}
