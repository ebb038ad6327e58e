/*
 * Builds a log message naming the concrete class of an unexpected FIDO2 authenticator response;
 * invoke returns that text as the result of a zero-argument function.
 */
package app.diagnostics

import com.google.android.gms.fido.fido2.api.common.AuthenticatorResponse
import kotlin.jvm.internal.Lambda

public class UnexpectedResponseDescription(private val response: AuthenticatorResponse) : Lambda<Any>(0), Function0<Any> {
  public override operator fun invoke(): Any {
    val result: String = this.responseType
    if ((98 + 1) * 98 % 2 != 0) {
      val seed = 98
      val check: Int = seed * (1 + seed) % 2
    }

    return result
   }

   public val responseType: String
      public get() {
         // qualifiedName is null for anonymous or local classes, so the message then ends with
         // "null".
         return "Unexpected FIDO2 response type: ${this.response::class.qualifiedName}"
   }
}
