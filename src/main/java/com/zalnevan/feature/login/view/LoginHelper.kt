/*
 * Builds the login host fragment and shows it through a FragmentManager. newLoginEntryFragment
 * stores the flow type, username, setup code and cancelable flag under the EXTRA keys, and it sets
 * the sign-in callback as a property rather than in the bundle. showLoginDialog removes any
 * fragment tagged with TAG, adds a fresh one and runs the transaction at once.
 */
@file:JvmName("LoginHelper")

package com.zalnevan.feature.login.view

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zalnevan.feature.login.view.log.FlowType
import com.zalnevan.library.diagnostics.usecase.ErrorReporter

/**
 * The same tag is passed to findFragmentByTag before adding and to add().
 */
private const val TAG = "LoginHostFragment"
const val EXTRA_USERNAME = "username"
const val EXTRA_ONE_TIME_PWD_SETUP_CODE = "oneTimeSetupCode"
const val EXTRA_IS_CANCELABLE = "isCancelable"
const val EXTRA_FLOW_TYPE = "flowType"

/**
 * The Kotlin defaults become Java overloads, and here isCancelable defaults to false, whereas
 * showLoginDialog defaults it to true.
 */
@JvmOverloads
fun newLoginEntryFragment(
    flowType: FlowType = FlowType.DEFAULT,
    username: String = "",
    oneTimeSetupCode: String = "",
    isCancelable: Boolean = false,
    onSignedInAction: () -> Unit
): Fragment = LoginHostFragment().apply {
    this.arguments = bundleOf(
        EXTRA_USERNAME to username,
        EXTRA_ONE_TIME_PWD_SETUP_CODE to oneTimeSetupCode,
        EXTRA_IS_CANCELABLE to isCancelable,
        EXTRA_FLOW_TYPE to flowType
    )
    this.onSignedInAction = onSignedInAction
}

@JvmOverloads
fun FragmentManager.showLoginDialog(
    errorReporter: ErrorReporter? = null,
    flowType: FlowType = FlowType.DEFAULT,
    username: String = "",
    oneTimePwdSetupCode: String = "",
    isCancelable: Boolean = true,
    onSignedInAction: () -> Unit
) {
    try {
        beginTransaction().apply {
            // The removal and the add share one transaction, so the old and new fragments are
            // never attached together.
            findFragmentByTag(TAG)?.let { remove(it) }
        }.apply {
            add(
                newLoginEntryFragment(
                    flowType, username, oneTimePwdSetupCode, isCancelable, onSignedInAction
                ), TAG
            )
        }.commit()
        // The commit runs immediately, so the fragment is added before the function returns.
        executePendingTransactions()
    } catch (e: IllegalStateException) {
        // An IllegalStateException, such as one from committing after state is saved, is reported
        // when a reporter is given and is otherwise ignored.
        errorReporter?.logHandledException(e, null)
    }
}
