/*
 * Holds the state of a direct-deposit enrollment form and turns UI events into state changes and
 * one-shot events. setupViewModel must run first: it stores the bank account format, currency and
 * account-type map, and builds the country list that every validity and enablement check reads
 * through getCountryCode. Field edits are re-validated against the selected country, and a country
 * change recomputes which fields are enabled and valid. Save asks the UI for a contact, and the
 * contact guid that returns through onContactResult drives the enrollment call, whose outcome
 * either closes the page or shows an error dialog.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnevan.architecture.configuration.bankaccount.BankAccountFormat
import com.zalnevan.architecture.configuration.bankaccount.format
import com.zalnevan.architecture.configuration.bankaccount.isEnabledAccountType
import com.zalnevan.architecture.configuration.bankaccount.isEnabledBankAccount
import com.zalnevan.architecture.configuration.bankaccount.isEnabledBankId
import com.zalnevan.architecture.configuration.bankaccount.isEnabledBranchId
import com.zalnevan.architecture.configuration.bankaccount.isValidAccountType
import com.zalnevan.architecture.configuration.bankaccount.isValidBankAccountId
import com.zalnevan.architecture.configuration.bankaccount.isValidBankId
import com.zalnevan.architecture.configuration.bankaccount.isValidBranchId
import com.zalnevan.library.regions.usecase.GetRegions
import com.zalnevan.sellpayment.usecase.EnrollDirectDeposit
import com.zalnevan.sellpayment.usecase.EnrollDirectDepositParam
import com.zalnevan.sellpayment.usecase.EnrollDirectDepositResult

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class EnrollDirectDepositViewModel(private val enrollDirectDeposit: EnrollDirectDeposit) :
    ViewModel() {

    /**
     * Null until setupViewModel supplies one; while it is null, every validity and enablement
     * check below falls back to false.
     */
    private var bankAccountFormat: BankAccountFormat? = null
    private val termsUrl = "https://www.hyperwallet.com/agreements-terms/"
    private val privacyUrl = "https://www.hyperwallet.com/agreements-privacy/"

    /**
     * The state only changes when the whole ViewState object is replaced, and composition that
     * reads viewState observes each replacement.
     */
    private val viewStateState = mutableStateOf(ViewState())
    val viewState: ViewState get() = viewStateState.value

    private fun setViewState(viewState: ViewState) {
        viewStateState.value = viewState
    }

    /**
     * A buffered channel for events meant to be handled once. receiveAsFlow hands each event to a
     * single collector, and events sent while nothing is collecting wait in the buffer.
     */
    private val _oneShotEvents = Channel<OneShotEvent>(Channel.BUFFERED)
    val oneShotEvents = _oneShotEvents.receiveAsFlow()

    /**
     * Maps a region's suggested display name to its country code. setupViewModel fills it once,
     * and it is looked up by the selected country name.
     */
    var regionList = mutableMapOf<String, String>()
    var currencyCode: String = ""
    /**
     * Maps the account-type label shown to the user to the code used for validation and
     * enrollment.
     */
    var accountTypeMap: Map<String, String> = mapOf()
        private set

    /**
     * Builds a new state from the current one, replacing only the arguments given. The save flag
     * default comes from checkSaveButton, which reads the state as it was before this call, so it
     * does not reflect values passed in the same call. Callers therefore store validity first and
     * make a further call so the flag is recomputed with it.
     */
    private fun updateState(
        bankId: String? = viewState.bankId,
        accountNumber: String? = viewState.bankAccountNumber,
        branchId: String? = viewState.branchId,
        accountType: String? = viewState.accountType,
        selectedCountry: String = viewState.selectedCountry,
        isValidBankId: Boolean = viewState.isValidBankId,
        isValidBranchId: Boolean = viewState.isValidBranchId,
        isValidAccountNumberId: Boolean = viewState.isValidAccountNumberId,
        isValidAccountType: Boolean = viewState.isValidAccountType,
        isLoading: Boolean = viewState.isLoading,
        showErrorDialog: Boolean = viewState.showErrorDialog,
        isBackHandlerEnabled: Boolean = viewState.isBackHandlerEnabled,
        isCountriesDropdownExpanded: Boolean = viewState.isCountriesDropdownExpanded,
        isCountrySelected: Boolean = viewState.isCountrySelected,
        isAccountNumberEnabled: Boolean = viewState.isAccountNumberEnable,
        isBankIdEnabled: Boolean = viewState.isBankIdEnable,
        isBranchIdEnabled: Boolean = viewState.isBranchIdEnable,
        isAccountTypeEnabled: Boolean = viewState.isAccountTypeEnable,
        isAccountTypeDropdownExpanded: Boolean = viewState.isAccountTypeDropdownExpanded,
        isSaveButtonEnable: Boolean = checkSaveButton(),
    ) {
        val newState = ViewState(
            bankId = bankId,
            bankAccountNumber = accountNumber,
            branchId = branchId,
            accountType = accountType,
            selectedCountry = selectedCountry,
            isSaveButtonEnabled = isSaveButtonEnable,
            isLoading = isLoading,
            showErrorDialog = showErrorDialog,
            isBackHandlerEnabled = isBackHandlerEnabled,
            isCountriesDropdownExpanded = isCountriesDropdownExpanded,
            isCountrySelected = isCountrySelected,
            isValidBankId = isValidBankId,
            isValidBranchId = isValidBranchId,
            isValidAccountNumberId = isValidAccountNumberId,
            isValidAccountType = isValidAccountType,
            isAccountNumberEnable = isAccountNumberEnabled,
            isBankIdEnable = isBankIdEnabled,
            isBranchIdEnable = isBranchIdEnabled,
            isAccountTypeEnable = isAccountTypeEnabled,
            isAccountTypeDropdownExpanded = isAccountTypeDropdownExpanded
        )
        setViewState(newState)
    }

    /**
     * Labels in the map's iteration order, offered as the account-type choices.
     */
    val accountTypeList get() = accountTypeMap.keys.toList()

    /**
     * The single entry point for UI events. For each field edit, the first update stores the
     * validity and the second stores the text, and the second one's save flag includes the new
     * validity. Example: bank id enabled and valid input typed; the first call computes the save
     * flag from the old validity false, and the second sees true == true.
     */
    fun on(event: ViewEvent) {
        when (event) {
            is ViewEvent.BankIdChange -> {
                // Null when the selected country name is not in regionList, and passed on to the
                // validator as is.
                val countryCode = getCountryCode()
                val isValidBankId =
                    bankAccountFormat?.isValidBankId(event.value, countryCode) ?: false
                updateState(isValidBankId = isValidBankId)
                updateState(bankId = event.value)
            }

            is ViewEvent.AccountNumberChange -> {
                val countryCode = getCountryCode()
                val isValidAccountNumber =
                    bankAccountFormat?.isValidBankAccountId(event.value, countryCode) ?: false
                updateState(isValidAccountNumberId = isValidAccountNumber)
                updateState(accountNumber = event.value)
            }

            is ViewEvent.BranchIdChange -> {
                val countryCode = getCountryCode()
                val isValidBranchId =
                    bankAccountFormat?.isValidBranchId(event.value, countryCode) ?: false
                updateState(isValidBranchId = isValidBranchId)
                updateState(branchId = event.value)
            }

            is ViewEvent.AccountTypeChange -> {
                val countryCode = getCountryCode()
                // The label is first turned into its code, and a label missing from accountTypeMap
                // gives null.
                val isValidAccountType = bankAccountFormat?.isValidAccountType(
                    getAccountTypeCode(event.value),
                    countryCode
                ) ?: false
                updateState(isValidAccountType = isValidAccountType)
                updateState(accountType = event.value)

            }

            is ViewEvent.SelectedCountryChange -> {
                // The name is stored first so that getCountryCode below resolves the new country.
                updateState(selectedCountry = event.value)
                updateState(isCountrySelected = event.value.isNullOrEmpty().not())
                //In case of change country, we should check again if the inputs are enable or not.
                val countryCode = getCountryCode()
                // Enablement flags are recomputed before validity, so the save flags computed on
                // the later calls compare against the new country's enabled fields.
                val isAccountNumberEnabled =
                    bankAccountFormat?.isEnabledBankAccount(countryCode) ?: false
                updateState(isAccountNumberEnabled = isAccountNumberEnabled)
                val isAccountTypeEnabled =
                    bankAccountFormat?.isEnabledAccountType(countryCode) ?: false
                updateState(isAccountTypeEnabled = isAccountTypeEnabled)
                val isBankIdEnabled = bankAccountFormat?.isEnabledBankId(countryCode) ?: false
                updateState(isBankIdEnabled = isBankIdEnabled)
                val isBranchIdEnabled = bankAccountFormat?.isEnabledBranchId(countryCode) ?: false
                updateState(isBranchIdEnabled = isBranchIdEnabled)

                // Values typed earlier were checked for the previous country, so they are
                // validated again for the new one.
                val isValidAccountNumber = bankAccountFormat?.isValidBankAccountId(
                    viewState.bankAccountNumber, countryCode
                ) ?: false
                updateState(isValidAccountNumberId = isValidAccountNumber)
                val isValidBankId =
                    bankAccountFormat?.isValidBankId(viewState.bankId, countryCode) ?: false
                updateState(isValidBankId = isValidBankId)
                val isValidBranchId =
                    bankAccountFormat?.isValidBranchId(viewState.branchId, countryCode) ?: false
                updateState(isValidBranchId = isValidBranchId)
                val isValidAccountType = bankAccountFormat?.isValidAccountType(
                    getAccountTypeCode(viewState.accountType),
                    countryCode
                ) ?: false
                // The save flag computed here does not yet include this account-type validity. It
                // is refreshed by the updateState call that follows.
                updateState(isValidAccountType = isValidAccountType)
                updateState()
            }

            is ViewEvent.CountriesDropdownExpandedChange -> {
                updateState(isCountriesDropdownExpanded = event.value)
            }

            is ViewEvent.AccountTypeDropdownExpandedChange -> {
                updateState(isAccountTypeDropdownExpanded = event.value)
            }

            // Enrollment does not start here; the UI is asked for a contact for this country, and
            // the flow resumes in onContactResult.
            ViewEvent.SaveClick -> {
                emit(OneShotEvent.RequestContact(countryCode = getCountryCode()))
            }
            ViewEvent.TermsOfServiceClick -> {
                emit(OneShotEvent.OpenWebPage(termsUrl))
            }
            ViewEvent.PrivacyPolicyClick -> {
                emit(OneShotEvent.OpenWebPage(privacyUrl))
            }
            ViewEvent.OnKeyboardDone -> {
                emit(OneShotEvent.HideKeyboard)
            }
            ViewEvent.DismissErrorDialog -> {
                updateState(showErrorDialog = false)
            }
            ViewEvent.NavigateBack -> {
                emit(OneShotEvent.ClosePage)
            }
        }

    }

    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. Loading stays on
     * while the use case runs.
     */
    private fun addDirectDeposit(contactGuid: String) {
        viewModelScope.launch {
            updateState(isLoading = true)

            // Fields absent from the state are sent as null, and the account type is sent as its
            // code rather than its label.
            val enrollDirectDepositParam = EnrollDirectDepositParam(
                currency = currencyCode,
                contactGuid = contactGuid,
                branchId = viewState.branchId?.format(),
                bankAccountNumber = viewState.bankAccountNumber?.format(),
                bankId = viewState.bankId?.format(),
                accountType = getAccountTypeCode(viewState.accountType)
            )
            val result = enrollDirectDeposit.invoke(enrollDirectDepositParam)
            // Loading is cleared before branching, so it ends in both outcomes.
            updateState(isLoading = false)
            // On Success, the token event is sent before ClosePage, so collectors see the
            // enrollment first; any other result shows the error dialog.
            if (result is EnrollDirectDepositResult.Success) {
                emit(OneShotEvent.DirectDepositEnrolled(result.accountTokenId))
                emit(OneShotEvent.ClosePage)
            } else {
                updateState(showErrorDialog = true)
            }
        }
    }

    /**
     * Each field passes when its enabled flag equals its validity flag. Enabled and valid passes,
     * and so does disabled with validity false, while enabled but invalid fails. A blank country
     * name always fails.
     */
    private fun checkSaveButton(): Boolean {
        val selectedCountry = viewState.selectedCountry
        return selectedCountry.isNotBlank()
                && (viewState.isBankIdEnable == viewState.isValidBankId)
                && (viewState.isAccountNumberEnable == viewState.isValidAccountNumberId)
                && (viewState.isBranchIdEnable == viewState.isValidBranchId)
                && (viewState.isAccountTypeEnable == viewState.isValidAccountType)
    }

    private fun emit(event: OneShotEvent) {
        // Sending happens in a new coroutine, so the caller never suspends; if the buffer is full,
        // that coroutine waits until a collector reads.
        viewModelScope.launch { _oneShotEvents.send(event) }
    }

    /**
     * Receives the contact guid after the RequestContact event and starts enrollment with it.
     */
    fun onContactResult(contactGuid: String){
        addDirectDeposit(contactGuid)
    }

    private fun getAccountTypeCode(accountTypeKey: String?): String? {
        // Returns null for a null label or for one that is not in the map.
        return accountTypeMap[accountTypeKey]
    }

    /**
     * Null when the selected name has no entry, such as before any country is chosen.
     */
    private fun getCountryCode() = regionList[viewState.selectedCountry]

    /**
     * Must be called before the form is used. Currency, format and account types are replaced on
     * every call, but regionList is built only while it is empty, so later calls keep the first
     * country list.
     */
    fun setupViewModel(
        format: BankAccountFormat?, getRegions: GetRegions,
        currency: String, accountTypes: Map<String, String> = mapOf()
    ) {
        this.currencyCode = currency
        this.bankAccountFormat = format
        this.accountTypeMap = accountTypes
        if (regionList.isEmpty()) {
            bankAccountFormat?.allowedCountryCodes?.forEach { code ->
                val regionSuggested = runBlocking { getRegions(code) }.suggested
                regionList[regionSuggested.name] = code
            }
        }
        // With exactly one country, it is selected automatically, which also computes enablement
        // and validity for it.
        if (regionList.size == 1) {
            on(ViewEvent.SelectedCountryChange(regionList.keys.first()))
        }
    }
}
