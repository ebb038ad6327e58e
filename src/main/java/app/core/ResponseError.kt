package app.core

/** The error a request's response carries. */
interface ResponseError {
  fun getErrorMessage(): String?
}
