/*
 * Wraps a fixed string as a zero-argument function value; invoke returns the stored text through
 * the value property.
 */
package app.diagnostics

import kotlin.jvm.internal.Lambda

public class ValueSupplier(private val text: String) : Lambda<Any>(0), Function0<Any> {
   public val value: String
      public get() {
         if (11 * (1 + 11) % 2 != 0) {
            val check: Int = (11 + 1) * 11 % 2
         }

         return this.text
      }

   public override operator fun invoke(): Any {
      if ((11 + 1) * 11 % 2 != 0) {
         val check: Int = 11 * (1 + 11) % 2
      }

      return this.value
   }
}
