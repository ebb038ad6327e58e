@file:JvmName("PriceAlertMap")

package com.zalnevan.pricealerts

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * [FragmentManager] extension that calls [FragmentManager.setFragmentResultListener]
 * to receive the map response in the calling Fragment
 * @param requestKey key that the calling fragment and the result fragment must both use, so that
 * the results are delivered to the right listener
 * @param lifecycleOwner of the Fragment calling this extension method
 * @param listener used to pass the results of the price alert map
 */
fun FragmentManager.setMapZoneSelectedListener(
    requestKey: String = PRICE_ALERT_MAP_DEFAULT_REQUEST_KEY,
    lifecycleOwner: LifecycleOwner,
    listener: (
        result: Int,
        zones: String?,
        selectedZones: HashSet<String>
    ) -> Unit
) =
    this.setFragmentResultListener(
        requestKey,
        lifecycleOwner
    ) { _: String, result: Bundle ->
        listener(
            result.getInt(PRICE_ALERT_MAP_RESULT_KEY_CODE),
            result.getString(PRICE_ALERT_MAP_RESULT_KEY_VALUE_CODE),
            result.getSerializable(PRICE_ALERT_MAP_RESULT_KEY_SELECTED_ZONES_CODE) as HashSet<String>
        )
    }

/**
 * The sending fragment must put its result under these keys. The listener reads the code, the
 * zones and the selected zones from them, and a missing selected-zones entry makes its cast fail.
 */
const val PRICE_ALERT_MAP_RESULT_KEY_CODE = "PRICE_ALERT_MAP_RESULT_KEY_CODE"
const val PRICE_ALERT_MAP_RESULT_KEY_VALUE_CODE = "PRICE_ALERT_MAP_RESULT_KEY_VALUE_CODE"
const val PRICE_ALERT_MAP_RESULT_KEY_SELECTED_ZONES_CODE = "PRICE_ALERT_MAP_RESULT_KEY_SELECTED_ZONES_CODE"
const val PRICE_ALERT_MAP_DEFAULT_REQUEST_KEY = "PRICE_ALERT_MAP_DEFAULT_REQUEST_KEY"

/**
 * Passed as the listener's first argument. It is read with getInt, which gives 0 when no code was
 * put in the result.
 */
const val SET_ZONES_RESULT_CODE = 1
const val CANCEL_RESULT_CODE = 2
