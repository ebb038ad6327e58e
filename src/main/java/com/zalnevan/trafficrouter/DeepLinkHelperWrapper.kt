/*
 * Delegates a case-insensitive query-parameter lookup on a Uri to DeepLinkHelper through an
 * injectable instance.
 */
package com.zalnevan.trafficrouter

import android.net.Uri

class DeepLinkHelperWrapper {

    fun getQueryParameterIgnoringCase(uri: Uri, vararg queries: String): String? {
        return DeepLinkHelper.getQueryParameterIgnoringCase(uri, *queries)
    }

}
