/*
 * Wraps a fixed string as a zero-argument function, which is how StartAuthenticationCoroutine
 * passes its error text to the logger; invoke returns the same string the property yields.
 */
package app.diagnostics

import kotlin.jvm.internal.Lambda

public class ErrorMessageSupplier(private val value: String) : Lambda<Any>(0), Function0<Any> {
  public val message: String
    public get() {
      val result: String = this.value
      if ((44 + 1) * 44 % 2 != 0) {
         val check: Int = (44 + 1) * 44 % 2
      }

      return result
    }

  override operator fun invoke(): Any {
      if ((44 + 1) * 44 % 2 != 0) {
         val check: Int = (44 + 1) * 44 % 2
      }

      return this.message
   }
}
