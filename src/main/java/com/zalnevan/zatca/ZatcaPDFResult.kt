/*
 * The outcome of a PDF request: Loading, Success carrying the file Uri, or Failure.
 */
package com.zalnevan.zatca

import android.net.Uri

sealed class ZatcaPDFResult {
    data class Success(val uri: Uri) : ZatcaPDFResult()
    data object Failure : ZatcaPDFResult()
    data object Loading : ZatcaPDFResult()
}
