/*
 * The result of fetching server keys is either the raw key bytes or the exception that caused the
 * failure.
 */
package com.zalnevan.accertify.usecase.data

sealed class GetServerKeysResult {
    class Success(val serverKeys: ByteArray) : GetServerKeysResult()
    class Failure(val exception: Exception) : GetServerKeysResult()
}
