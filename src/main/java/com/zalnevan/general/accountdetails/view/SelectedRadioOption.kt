/*
 * Records which radio choice is picked, with NONE for no selection.
 */
package com.zalnevan.general.accountdetails.view

enum class SelectedRadioOption {
    PERSONAL_INFORMATION,
    DELETE_ACCOUNT,
    NONE
}
