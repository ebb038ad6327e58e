/*
 * Holds one immutable snapshot of a direct-deposit form: the entered bank fields, the chosen
 * country, and flags for validity, enablement, dropdowns, loading, errors and back handling. A new
 * state comes from building another instance, such as with the generated copy().
 */
package com.zalnevan.sellpayment.view.directdeposit

/**
 * With no arguments, each bank field is null and every flag is false, so save stays disabled.
 */
data class ViewState(
    val bankId: String? = null,
    val bankAccountNumber: String? = null,
    val branchId: String? = null,
    val accountType: String? = null,
    val selectedCountry: String = "",
    val isSaveButtonEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val showErrorDialog: Boolean = false,
    val isBackHandlerEnabled: Boolean = false,
    val isCountriesDropdownExpanded: Boolean = false,
    val isCountrySelected: Boolean = false,
    val isValidBankId: Boolean = false,
    val isValidBranchId: Boolean = false,
    val isValidAccountNumberId: Boolean = false,
    val isValidAccountType: Boolean = false,
    val isAccountNumberEnable: Boolean = false,
    val isBankIdEnable: Boolean = false,
    val isBranchIdEnable: Boolean = false,
    val isAccountTypeEnable: Boolean = false,
    val isAccountTypeDropdownExpanded: Boolean = false
)
