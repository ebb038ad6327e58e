/*
 * Wraps a fixed string as a zero-argument function value whose invoke returns the stored text
 * through the value property.
 */
package app.diagnostics

import kotlin.jvm.internal.Lambda

public class NestedValueSupplier(private val text: String) : Lambda<Any>(0), Function0<Any> {
   public val value: String
      public get() {
         if ((57 + 1) * 57 % 2 != 0) {
            val check: Int = (57 + 1) * 57 % 2
         }

         return this.text
      }

   /**
    * The product and remainders computed here are discarded; only the stored text is returned.
    */
   public override operator fun invoke(): Any {
      val product: Int = 57 * (1 + 57)
      val check: Int = (57 + 1) * 57 % 2
      val remainder: Int = product % 2

      return this.value
   }
}
