package com.belnevio.uba

import com.belnevio.InMobileException

/**
 * Raised when the UBA URL has not been set.
 */
class UbaUrlNotSetException(message: String, cause: String) :
  InMobileException(message, cause, InMobileException.ErrorType.UBA_URL_NOT_SET)
