/*
 * Pairs an optional error message with the request that produced it, and gives the pair value
 * equality over both fields.
 */
package app.core

class ErrorResponse(private val errorMessage: String?, private val originalRequest: SdkRequest): ResponseError {
  override fun getErrorMessage() = errorMessage
  fun getOriginalRequest() = originalRequest

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ErrorResponse) return false
    if (errorMessage != other.errorMessage) return false
    if (originalRequest != other.originalRequest) return false
    return true
  }

  override fun hashCode(): Int {
    // A null message adds 0, so with a null message the hash is just the request's hash.
    return (errorMessage?.hashCode() ?: 0) * 31 + originalRequest.hashCode()
  }

  override fun toString(): String {
    return "BasicResponseError(errorMessage=$errorMessage, originalRequest=$originalRequest)"
  }

}
