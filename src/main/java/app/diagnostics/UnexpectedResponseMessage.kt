/*
 * Builds a log message naming the concrete class of an unexpected FIDO2 authenticator response,
 * returned by invoke as the result of a zero-argument function.
 */
package app.diagnostics

import com.google.android.gms.fido.fido2.api.common.AuthenticatorResponse
import kotlin.jvm.internal.Lambda

public class UnexpectedResponseMessage(private val response: AuthenticatorResponse) : Lambda<Any>(0), Function0<Any> {
  public val responseType: String
    public get() {
      // The getter has no backing field, so the string is rebuilt on every access; a null
      // qualifiedName prints as "null".
      val message = "Unexpected FIDO2 response type: ${this.response::class.qualifiedName}"
      if ((57 + 1) * 57 % 2 != 0) {
         val check: Int = 57 * (1 + 57) % 2
      }

      return message
   }

   override operator fun invoke(): Any {
      if (57 * (1 + 57) % 2 != 0) {
         val check: Int = (57 + 1) * 57 % 2
      }

      return this.responseType
   }
}
