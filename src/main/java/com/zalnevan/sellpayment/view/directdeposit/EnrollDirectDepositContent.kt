/*
 * Builds the Compose screen for enrolling a direct-deposit bank account. The screen has a top bar
 * with back navigation, a loading overlay, a centred header and a form. Every visible value comes
 * from a ViewState, and every user action is sent as a ViewEvent through the single `on` callback.
 * EnrollDirectDepositContent wraps the header and form in one scrolling ConstraintLayout inside
 * ContentLayout, and draws an error dialog over them when the state asks for it. In the form,
 * choosing a country reveals the bank fields, and small when-lookups pick each field's label from
 * the currency code. The composables remember only focus, scroll and coroutine helpers; all form
 * values and dropdown expansion live in the state.
 */
package com.zalnevan.sellpayment.view.directdeposit

import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.imePadding
import com.google.accompanist.insets.navigationBarsHeight
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.zalnevan.sellpayment.view.component.HyperWalletDisclaimer
import com.zalnevan.uikit.compose.ZalneVanAlertDialog
import com.zalnevan.uikit.compose.ZalneVanButton
import com.zalnevan.uikit.compose.ZalneVanDropdownButton
import com.zalnevan.uikit.compose.ZalneVanInfoBanner
import com.zalnevan.uikit.compose.LoadingLayout
import com.zalnevan.uikit.compose.ZalneVanTopAppBar
import com.zalnevan.uikit.compose.theme.UiKitColor
import com.zalnevan.uikit.compose.theme.materialColors
import com.zalnevan.uikit.compose.theme.materialTypography
import com.zalnevan.sellpaymentview.R
import com.zalnevan.core.R as CoreR
import kotlinx.coroutines.launch

/**
 * Screen entry point: it passes the state and event sink down unchanged and adds only layout. Only
 * the keys of regionList are offered as country choices. accountTypeList defaults to empty, so the
 * account type dropdown has no items unless the caller supplies them.
 */
@Composable
fun EnrollDirectDepositContent(
    viewState: ViewState,
    on: (ViewEvent) -> Unit,
    regionList: Map<String, String>,
    accountTypeList: List<String> = listOf(),
    currencyCode: String
) {

    // The toolbar back arrow is turned into ViewEvent.NavigateBack here, so the form itself never
    // handles back navigation.
    ContentLayout(
        isLoading = viewState.isLoading,
        onNavigationBackClick = { on(ViewEvent.NavigateBack) },
    ) {
        // The scroll modifier sits on the whole ConstraintLayout, so the header and the form
        // scroll as one block. The background is applied before the scroll, so it fills the
        // visible area rather than only the content.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(materialColors.background)
                .verticalScroll(rememberScrollState()),
        ) {
            // Two references are enough because the layout is a plain vertical stack: the header
            // is pinned to the top and the form is linked below it.
            val (head, content) = createRefs()
            Head(
                modifier = Modifier.constrainAs(head) {
                    top.linkTo(parent.top)
                }
            )
            // The form's top is tied to the header's bottom, so a taller header pushes the whole
            // form down instead of overlapping it.
            Content(
                modifier = Modifier.constrainAs(content) {
                    top.linkTo(head.bottom)
                },
                viewState = viewState,
                on = on,
                regionList = regionList,
                accountTypeList = accountTypeList,
                currencyCode = currencyCode
            )
        }
        // The dialog is composed after the layout inside the same loading box, so it draws over
        // the form. Its button sends NavigateBack. The dialog stays composed for as long as
        // showErrorDialog is true.
        if (viewState.showErrorDialog) {
            ErrorDialog(onDismissRequest = { on(ViewEvent.NavigateBack) })
        }
    }
}

/**
 * Wraps the screen in a Scaffold whose top bar has an empty title and is padded by the status bar
 * insets. A spacer the height of the navigation bar serves as the bottom bar. The Scaffold's inner
 * padding is then applied to LoadingLayout, so neither the content nor the loading overlay sits
 * under the system bars.
 */
@Composable
private fun ContentLayout(
    isLoading: Boolean,
    onNavigationBackClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    Scaffold(
        topBar = {
            ZalneVanTopAppBar(
                title = {},
                contentPadding = rememberInsetsPaddingValues(insets = LocalWindowInsets.current.statusBars),
                navigationIcon = {
                    IconButton(onClick = onNavigationBackClick) {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                backgroundColor = materialColors.background,
                contentColor = materialColors.onBackground
            )
        },
        bottomBar = {
            Spacer(modifier = Modifier.navigationBarsHeight())
        }
    ) { padding ->
        LoadingLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            isLoading = isLoading,
        ) {
            // The content lambda takes a BoxScope receiver, so it can only be called here if
            // LoadingLayout's content slot supplies that scope.
            content()
        }
    }
}


/**
 * The direct-deposit form. The country dropdown, disclaimer and save button are always shown. The
 * bank fields appear only once isCountrySelected is true, and then each one depends on its own
 * enable flag. currencyCode may be null: the banner then shows empty text and every label lookup
 * falls to its else branch.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun Content(
    modifier: Modifier,
    viewState: ViewState,
    on: (ViewEvent) -> Unit,
    regionList: Map<String, String>,
    accountTypeList: List<String> = listOf(),
    currencyCode: String?
) {

    Surface(modifier = modifier) {
        // The bank fields share one focus requester and scroll the form into view when focused
        val focusRequester = remember { FocusRequester() }
        // The focus manager drives the Next key action, which moves focus down to the next
        // focusable field in layout order.
        val focusManager = LocalFocusManager.current
        // This requester is attached to the whole Column, not to a single field. bringIntoView
        // therefore asks the enclosing verticalScroll to reveal the form's bounds, not only the
        // focused field.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // bringIntoView is a suspend function, so focus callbacks need a scope tied to this
        // composition to launch it.
        val coroutineScope = rememberCoroutineScope()

        // Side and bottom padding come from getScreenEdgePadding, which is 16 dp; the top uses a
        // fixed 20 dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = getScreenEdgePadding(),
                    top = 20.dp,
                    end = getScreenEdgePadding(),
                    bottom = getScreenEdgePadding()
                )
                .bringIntoViewRequester(bringIntoViewRequester)
        ) {
            // The banner shows the raw currency code. A null code becomes an empty string here
            // rather than being hidden.
            ZalneVanInfoBanner {
                Text(text = currencyCode.orEmpty())
            }

            Spacer(modifier = Modifier.height(16.dp))

            // The dropdown is fully controlled: expansion and the selected text come from
            // viewState. Toggle, dismiss and select are listener objects built around `on`, so
            // each change reaches the screen only as an event and shows up in the next state.
            ZalneVanDropdownButton(
                itemList = regionList.keys.toList(),
                expanded = viewState.isCountriesDropdownExpanded,
                onExpandedChange = DirectDepositCountriesDropdownToggle(on, viewState),
                onDismissRequest = DirectDepositCountriesDropdownDismiss(on),
                selectedOptionText = viewState.selectedCountry,
                onSelectedOptionClick = DirectDepositCountrySelected(on),
                labelText = stringResource(id = R.string.sell_payment_direct_deposit_country_label)
            )
            // No bank field appears before a country is chosen. After that, each field is shown or
            // hidden only by its own isXxxEnable flag.
            if (viewState.isCountrySelected) {
                if (viewState.isAccountTypeEnable) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // A null accountType is shown as an empty selection. The error styling is
                    // driven only by isValidAccountType.
                    ZalneVanDropdownButton(
                        itemList = accountTypeList,
                        expanded = viewState.isAccountTypeDropdownExpanded,
                        onExpandedChange = DirectDepositAccountTypeDropdownToggle(on, viewState),
                        onDismissRequest = DirectDepositAccountTypeDropdownDismiss(on),
                        selectedOptionText = viewState.accountType ?: "",
                        onSelectedOptionClick = AccountTypeSelectListener(on),
                        labelText = stringResource(id = R.string.sell_payment_direct_deposit_account_type_label),
                        isError = !viewState.isValidAccountType
                    )
                }
                if (viewState.isBranchIdEnable) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // The label changes with currency, for example a routing number for USD. The
                    // Next key moves focus down to the following field.
                    BankAccountTextField(
                        labelTextResource = getBranchIdResource(currencyCode = currencyCode),
                        value = viewState.branchId,
                        isError = !viewState.isValidBranchId,
                        focusRequester = focusRequester,
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.None,
                            autoCorrect = false,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        onValueChange = BranchIdChangeListener(on),
                        onFocusEvent = { focusState ->
                            if (focusState.isFocused) {
                                // The launch happens from the focus callback, not during
                                // composition, so the scroll runs once for each focus gain, not on
                                // every recomposition.
                                coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                            }
                        },
                        onKeyboardNext = { focusManager.moveFocus(FocusDirection.Down) }
                    )
                }
                if (viewState.isBankIdEnable) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // Same setup as the branch field, but changes are reported through
                    // DirectDepositBankIdChange, and the label comes from getBankIdResource.
                    BankAccountTextField(
                        labelTextResource = getBankIdResource(currencyCode = currencyCode),
                        value = viewState.bankId,
                        isError = !viewState.isValidBankId,
                        focusRequester = focusRequester,
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.None,
                            autoCorrect = false,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        onValueChange = DirectDepositBankIdChange(on),
                        onFocusEvent = { focusState ->
                            if (focusState.isFocused) {
                                coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                            }
                        },
                        onKeyboardNext = { focusManager.moveFocus(FocusDirection.Down) }
                    )
                }
                // This is the last bank field, so it uses ImeAction.Done and reports
                // OnKeyboardDone. The fields above it use Next.
                if (viewState.isAccountNumberEnable) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // No onKeyboardNext is passed, so the default no-op applies. With
                    // ImeAction.Done, only DirectDepositKeyboardDone is reached.
                    BankAccountTextField(
                        labelTextResource = getAccountNumberResource(currencyCode = currencyCode),
                        value = viewState.bankAccountNumber,
                        isError = !viewState.isValidAccountNumberId,
                        focusRequester = focusRequester,
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.None,
                            autoCorrect = false,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        onValueChange = DirectDepositAccountNumberChange(on),
                        onFocusEvent = { focusState ->
                            if (focusState.isFocused) {
                                coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                            }
                        },
                        onKeyboardDone = DirectDepositKeyboardDone(on)
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            // The disclaimer's two links each send their own event through `on`; this screen does
            // not open them directly.
            HyperWalletDisclaimer(
                modifier = Modifier.fillMaxWidth(),
                onTermsOfServiceClick = DirectDepositTermsOfServiceClick(on),
                onPrivacyPolicyClick = DirectDepositPrivacyPolicyClick(on)
            )

            Spacer(modifier = Modifier.height(10.dp))

            // imePadding lifts the save button above the soft keyboard while it is open. Whether
            // the button is enabled comes only from isSaveButtonEnabled in the state.
            ZalneVanButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .imePadding(),
                onClick = DirectDepositSaveClick(on),
                isEnabled = viewState.isSaveButtonEnabled
            ) {
                Text(stringResource(id = R.string.sell_payment_direct_deposit_save))
            }
        }
    }
}

/**
 * A shared single-line field for the bank inputs. A null value is shown as empty text. Both the
 * Next and Done handlers are wired, but the keyboard only offers the action set in
 * keyboardOptions, so the caller's imeAction decides which callback can fire. Both callbacks
 * default to no-ops.
 */
@Composable
private fun BankAccountTextField(
    labelTextResource: Int,
    value: String?,
    isError: Boolean,
    focusRequester: FocusRequester,
    keyboardOptions: KeyboardOptions,
    onValueChange: (String) -> Unit,
    onFocusEvent: (FocusState) -> Unit = {},
    onKeyboardNext: () -> Unit = {},
    onKeyboardDone: () -> Unit = {}
) {
    // Every caller passes the same FocusRequester, and it is attached to each field's modifier.
    TextField(
        value = value ?: "",
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusEvent { focusState -> onFocusEvent(focusState) },
        onValueChange = { onValueChange(it) },
        label = { Text(stringResource(id = labelTextResource)) },
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions(
            onNext = { onKeyboardNext() },
            onDone = { onKeyboardDone() }),
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            textColor = UiKitColor.steel,
            disabledTextColor = UiKitColor.grey5,
            backgroundColor = UiKitColor.grey0,
            focusedIndicatorColor = UiKitColor.steel,
            trailingIconColor = UiKitColor.steel,
            disabledTrailingIconColor = UiKitColor.grey5,
            focusedLabelColor = UiKitColor.steel
        )
    )
}

/**
 * The header is a centred title, then a short bar 50 dp wide and 4 dp tall in the secondary
 * colour, then a bold note on the currency requirement. The texts use the same side padding as the
 * form.
 */
@Composable
internal fun Head(modifier: Modifier) {

    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(id = R.string.sell_payment_direct_deposit_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getScreenEdgePadding()),
            color = Color.Black,
            textAlign = TextAlign.Center,
            style = materialTypography.h5
        )
        Spacer(modifier = Modifier.height(20.dp))
        // align here is the ColumnScope modifier, so the bar centres itself even though the Column
        // aligns its children to the start.
        Box(
            modifier = Modifier
                .background(materialColors.secondary)
                .size(width = 50.dp, height = 4.dp)
                .align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(id = R.string.sell_payment_direct_deposit_currency_requirement),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getScreenEdgePadding()),
            color = UiKitColor.steel,
            style = materialTypography.body2.copy(fontWeight = FontWeight.Bold)
        )
    }
}

@Composable
private fun ErrorDialog(onDismissRequest: () -> Unit) {
    ZalneVanAlertDialog(
        text = stringResource(id = R.string.sell_payment_direct_deposit_error_message),
        buttonText = stringResource(id = CoreR.string.global_ok),
        onClick = onDismissRequest
    )
}

// The account number label depends on the payout currency
@StringRes
private fun getAccountNumberResource(currencyCode: String?): Int{
    // For example, "EUR" gives the full account number label, while "USD", any code not listed, or
    // null gives the short label.
    return when (currencyCode) {
        "DKK" -> R.string.sell_payment_direct_deposit_bank_account_number_label
        "EUR" -> R.string.sell_payment_direct_deposit_bank_account_number_label
        "PLN" -> R.string.sell_payment_direct_deposit_bank_account_number_label
        "SEK" -> R.string.sell_payment_direct_deposit_bank_account_number_label
        else -> R.string.sell_payment_direct_deposit_bank_account_number_short_label
    }
}

@StringRes
private fun getBankIdResource(currencyCode: String?): Int {
    // For example, "GBP" gives the sorting label and "CAD" the financial institution label, while
    // "EUR" or null falls to the BIC label. CAD also has its own label in getBranchIdResource.
    return when (currencyCode) {
        "GBP" -> R.string.sell_payment_direct_deposit_branch_sorting_label
        "CAD" -> R.string.sell_payment_direct_deposit_account_financial_institution_number_label
        else -> R.string.sell_payment_direct_deposit_bank_id_bic_label
    }
}

@StringRes
private fun getBranchIdResource(currencyCode: String?): Int {
    // For example, "USD" gives the routing number label and "CAD" the transit number label; every
    // other code, and null, gets the default branch label.
    return when (currencyCode) {
        "USD" -> R.string.sell_payment_direct_deposit_routing_number_label
        "CAD" -> R.string.sell_payment_direct_deposit_transit_number_label
        else -> R.string.sell_payment_direct_deposit_branch_default_label
    }
}

/**
 * Returns a fixed 16 dp, the same value as getScreenEdgePadding.
 */
internal fun getKeyLine1(): Dp {
    return 16.dp
}

/**
 * One value sets the side padding for both the header texts and the form, so changing it moves
 * both together.
 */
private fun getScreenEdgePadding(): Dp {
    return 16.dp
}
