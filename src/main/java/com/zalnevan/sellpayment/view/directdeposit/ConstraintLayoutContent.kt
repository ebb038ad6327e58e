/*
 * Composes the head and content inside the given scope, creating a reference for each and
 * constraining the head against the content's reference.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import k2.l_2
import r0.g_2

@Composable
internal fun ConstraintLayoutContent(
    scope: l_2,
    onHelpersChanged: () -> Unit,
    viewState: ViewState,
    on: (ViewEvent) -> Unit,
    regionList: Map<String, String>,
    accountTypeList: List<String>,
    currencyCode: String,
) {
    with(scope) {
        // The value of b() is read before and after the children are composed; onHelpersChanged
        // fires only when the two differ.
        val helpersHashCode = b()
        c()
        val refs = f()
        val headRef = refs.a()
        val contentRef = refs.b()
        // remember keyed on contentRef rebuilds HeadConstraints only when the content reference
        // changes.
        Head(modifier = d(g_2.T, headRef, remember(contentRef) { HeadConstraints(contentRef) }))
        Content(
            modifier = d(g_2.T, contentRef, ContentConstraints),
            viewState = viewState,
            on = on,
            regionList = regionList,
            accountTypeList = accountTypeList,
            currencyCode = currencyCode,
        )
        if (b() != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
