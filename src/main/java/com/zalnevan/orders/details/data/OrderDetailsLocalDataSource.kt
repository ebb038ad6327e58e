/*
 * Caches secure entry responses in SharedPreferences as JSON, one entry per related id. Each entry
 * is wrapped with an expiration time in epoch millis so stale entries can be purged.
 */
package com.zalnevan.orders.details.data

import android.content.SharedPreferences
import com.zalnevan.core.ZalneVanGson

class OrderDetailsLocalDataSource(private val gson: ZalneVanGson,
                                  private val secureEntryPrefs: SharedPreferences) {
    /**
     * Collects the keys first and then removes them through a single editor. Values that are not
     * strings are skipped, and apply() writes asynchronously.
     */
    fun deleteExpiredSecureEntry(expirationDate: Long) {
        val secureEntryIds: MutableList<String> = mutableListOf()
        secureEntryPrefs.all.forEach { (key, value) ->
            if (value is String) {
                gson.fromJson(value, SecureEntryRespEntity::class.java)?.let {
                    if (it.expiration < expirationDate) {
                        secureEntryIds.add(key)
                    }
                }
            }
        }
        if (secureEntryIds.isNotEmpty()) {
            with(secureEntryPrefs.edit()) {
                for (id in secureEntryIds) {
                    remove(id)
                }
                apply()
            }
        }
    }

    fun insertSecureEntry(relatedId: String,
                          expiration: Long,
                          secureEntryResp: SecureEntryResp) {
        secureEntryPrefs
                .edit()
                .putString(relatedId, gson.toJson(SecureEntryRespEntity(relatedId, expiration, secureEntryResp)))
                .apply()
    }

    /**
     * A missing or empty stored value returns an empty SecureEntryResp. JSON that parses to no
     * response makes checkNotNull throw IllegalStateException.
     */
    fun loadSecureEntry(relatedId: String): SecureEntryResp {
        return secureEntryPrefs.getString(relatedId, "")?.takeUnless { it.isEmpty() }?.let {
            checkNotNull(gson.fromJson(it, SecureEntryRespEntity::class.java)?.secureEntryResp)
        } ?: SecureEntryResp()
    }
}
