/*
 * Sealed set of view inputs: objects mark actions with no payload, and data classes carry one new
 * field value or dropdown flag.
 */
package com.zalnevan.sellpayment.view.directdeposit

sealed interface ViewEvent {
    object NavigateBack : ViewEvent
    data class AccountNumberChange(val value: String) : ViewEvent
    /**
     * The country arrives here as a non-null String, unlike the nullable countryCode in
     * RequestContact.
     */
    data class SelectedCountryChange(val value: String) : ViewEvent
    data class CountriesDropdownExpandedChange(val value: Boolean) : ViewEvent
    data class AccountTypeChange(val value: String) : ViewEvent
    data class AccountTypeDropdownExpandedChange(val value: Boolean) : ViewEvent
    data class BranchIdChange(val value: String) : ViewEvent
    data class BankIdChange(val value: String) : ViewEvent
    object OnKeyboardDone : ViewEvent
    object SaveClick : ViewEvent
    object DismissErrorDialog : ViewEvent
    object PrivacyPolicyClick : ViewEvent
    object TermsOfServiceClick : ViewEvent
}
