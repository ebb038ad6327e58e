/*
 * Holds an Android Pay instrument's mode, expected to match one of the two string constants below.
 */
package com.zalnevan.payments.usecase.entities

data class AndroidPayDetails(val mode: String) {

    companion object {

        const val MODE_PAYABLE = "PAYABLE"
        const val MODE_RECEIVABLE = "RECEIVABLE"

    }

}
