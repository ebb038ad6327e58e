/*
 * Lists the failure kinds a transfer submission reports; currently only one.
 */
package com.zalnevan.mytickets.sell.transfer

enum class SubmitErrorTye {
    REMOTE_ERROR
}
