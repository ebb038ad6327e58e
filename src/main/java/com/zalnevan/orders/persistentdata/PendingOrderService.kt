/*
 * Keeps pending order ids in shared preferences as a Gson-encoded JSON map from each id to an
 * expiry date one day after it was added. Every change reads the whole map, edits it and writes it
 * back, and the write drops entries that have already expired. Reads also filter out expired ids,
 * so an id stays pending for one day unless it is removed sooner.
 */
package com.zalnevan.orders.persistentdata

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalnevan.core.PreferenceManager
import java.util.Date
import java.util.concurrent.TimeUnit

class PendingOrderService(val gson: Gson = Gson(), private val preferenceManager: PreferenceManager) {

    private fun getPendingOrderIdMap(): MutableMap<String, Date> {
        val mapStr = preferenceManager.sharedPrefs.getString(PREF_PENDING_ORDER_RECORDS, "{}")
        return gson.fromJson(mapStr, object: TypeToken<MutableMap<String, Date>>() {}.type)
    }

    private fun savePendingOrders(ids: Map<String, Date>) {
        val now = Date()
        preferenceManager.sharedPrefs.edit().putString(
            PREF_PENDING_ORDER_RECORDS,
            gson.toJson(ids.filter { it.value.after(now) })
        ).apply()
    }

    fun appendPendingOrderId(id: String) {
        val ids = getPendingOrderIdMap()
        ids[id] = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))
        savePendingOrders(ids)
    }

    // Comma separated and without '[' or ']'.
    fun getPendingOrderIds(): String {
        val ids = getPendingOrderIdMap()
        val now = Date()
        // For live ids a and b the list prints as [a, b], so the result is a,b; with no live ids
        // the result is an empty string.
        return ids
            .filter { it.value.after(now) }
            .map { it.key }
            .toString()
            .replace(" ", "")
            .removeSurrounding("[", "]")
    }

    fun removePendingOrderId(id: String) {
        val ids = getPendingOrderIdMap()
        ids.remove(id)
        savePendingOrders(ids)
    }
}
