/*
 * Provides two ways to report a currency choice. The first is a fragment-result contract: string
 * keys plus integer result codes, read back by a listener helper on FragmentManager. The second is
 * an app-local broadcast that carries a currency code. The broadcast helpers share an action and
 * extra name that are private to this file. The receiver-registering helper returns the receiver
 * so the caller can unregister it later.
 */
@file:JvmName("AdvisoryCurrency")

package com.zalnevan.features.advisorycurrency.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/*Fragment Result Interface*/
const val ADVISORY_CURRENCY_RESULT_KEY_CURRENCY_CODE = "ADVISORY_CURRENCY_RESULT_KEY_CURRENCY_CODE"
/**
 * The sender must store its result code under this key and its currency under the other key, in
 * the same Bundle.
 */
const val ADVISORY_CURRENCY_RESULT_KEY_RESULT_CODE = "ADVISORY_CURRENCY_RESULT_KEY_RESULT_CODE"
const val ADVISORY_CURRENCY_DEFAULT_REQUEST_KEY = "ADVISORY_CURRENCY_DEFAULT_REQUEST_KEY"

/**
 * Result codes start at 1, so a result with no code, which getInt reads as 0, matches none of
 * them.
 */
const val FRAGMENT_RESULT_CURRENCY_CHANGED_SUCCESS_CODE = 1
const val FRAGMENT_RESULT_CURRENT_RESET_CODE = 2
const val FRAGMENT_RESULT_CURRENCY_NO_CHANGED_CODE = 3
const val FRAGMENT_RESULT_INVALID_CURRENCIES_ERROR_CODE = 4
const val FRAGMENT_RESULT_CURRENCY_SETTING_ERROR_CODE = 5

fun FragmentManager.setCurrencyExchangeResultListener(
    requestKey: String = ADVISORY_CURRENCY_DEFAULT_REQUEST_KEY,
    lifecycleOwner: LifecycleOwner,
    listener: (resultCode: Int, currencyCode: String?) -> Unit,
) {
    // The listener is tied to lifecycleOwner, and registering again with the same requestKey
    // replaces the earlier listener.
    setFragmentResultListener(requestKey, lifecycleOwner) { _, result ->
        val resultCode =
            result.getInt(ADVISORY_CURRENCY_RESULT_KEY_RESULT_CODE)
        // This is null when the sender stored no currency under the key.
        val currencyCode =
            result.getString(ADVISORY_CURRENCY_RESULT_KEY_CURRENCY_CODE)
        listener(resultCode, currencyCode)
    }
}

/*Events broadcast*/
private const val ACTION_CURRENCY_CHANGE = "com.zalnevan.ACTION_CURRENCY_CHANGE"
private const val EXTRA_CURRENCY_CHANGE = "currency"

/**
 * The receiver is already registered when it is returned, and it stays registered until the caller
 * unregisters it through LocalBroadcastManager.
 */
fun Context.registerForCurrencyChangeBroadcast(onCurrencyChanged: (String?) -> Unit): BroadcastReceiver =
    object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The callback gets null when the broadcast carried a null code.
            onCurrencyChanged(intent.getStringExtra(EXTRA_CURRENCY_CHANGE))
        }
    }.also {
        LocalBroadcastManager.getInstance(this).registerReceiver(it, IntentFilter(ACTION_CURRENCY_CHANGE))
    }

/**
 * Delivery stays inside this app process, and the call returns whether any registered receiver
 * matched the action.
 */
fun Context.sendCurrencyChangeBroadcast(currencyCode: String?) =
    LocalBroadcastManager
        .getInstance(this)
        .sendBroadcast(Intent(ACTION_CURRENCY_CHANGE).apply {
            putExtra(EXTRA_CURRENCY_CHANGE, currencyCode)
        })
