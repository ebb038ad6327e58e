/*
 * Holds the one fixed tokenization endpoint URL, with no variant per environment.
 */
package com.zalnevan.library.environment.usecase.model

object PAYMETRIC {
    const val TOKENIZATION =
        "https://xiecomm.paymetric.com/DieComm/Processing/XiSecure.ashx"
}
