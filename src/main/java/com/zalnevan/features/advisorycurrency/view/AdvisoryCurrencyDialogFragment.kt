/*
 * Shows a full-screen dialog listing currencies from the view model, lets the user pick one or
 * reset the choice, and reports the outcome to the caller as a fragment result. onViewCreated
 * builds the list and adapter, then setupViewModel subscribes to two observable streams and asks
 * for the currency list. Currency results fill the adapter with a reset row first. A tap goes to
 * the view model, and its default-currency result is forwarded as a fragment result, and for
 * changes also a broadcast, before the dialog closes. The shared progress dialog shows during
 * Loading states and hides on every other state and in onDestroy.
 */
package com.zalnevan.features.advisorycurrency.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.architecture.ZalneVanDialogFragment
import com.zalnevan.advisorycurrencyview.R
import com.zalnevan.features.advisorycurrency.usecase.results.CurrenciesResult
import com.zalnevan.features.advisorycurrency.usecase.results.DefaultCurrencyResult
import com.zalnevan.features.advisorycurrency.view.items.AdvisoryCurrencyItem
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class AdvisoryCurrencyDialogFragment : ZalneVanDialogFragment() {
    private val viewModel: AdvisoryCurrencyViewModel by viewModel()
    private val progressDialog: ZalneVanProgressDialog by inject()
    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var currenciesRV: RecyclerView
    /**
     * Assigned in onViewCreated before setupViewModel runs, so the observers can fill it.
     */
    private lateinit var advisoryAdapter: AdvisoryCurrencyAdapter

    companion object {
        const val TAG = "AdvisoryCurrencyDialogFragment"
        private const val EXTRA_REQUEST_KEY = "EXTRA_REQUEST_KEY"

        @JvmStatic
        @JvmOverloads
        fun newInstance(requestKey: String = "ADVISORY_CURRENCY_DEFAULT_REQUEST_KEY") =
            AdvisoryCurrencyDialogFragment().apply {
                // The request key is stored in the arguments so it survives fragment recreation;
                // sendFragmentResult reads it back from there.
                arguments = bundleOf(EXTRA_REQUEST_KEY to requestKey)
            }
    }

    private fun showLoading() {
        progressDialog.showDialog(
            this,
            false,
            R.id.progress_dialog_container
        )
    }

    private fun dismissLoading() {
        progressDialog.dismissDialog()
    }

    private fun onItemClicked(currencyItem: String?) {
        // A null code resets the default currency instead of setting one; the change is logged
        // either way, with null standing for a reset.
        if (currencyItem != null) viewModel.setCurrency(currencyItem) else viewModel.resetCurrency()
        viewModel.logAdvisoryCurrencyChanged(currencyItem)
    }

    // Result codes: 1 currency set, 2 currency reset, 3 already set, 4 currencies unavailable, 5 set failed
    private fun sendFragmentResult(resultCode: Int, defaultCurrencyCode: String? = null) {
        // Without arguments or the key, the result is posted under an empty request key.
        val requestKey = arguments?.getString(EXTRA_REQUEST_KEY) ?: ""
        setFragmentResult(
            requestKey = requestKey,
            result = bundleOf(
                ADVISORY_CURRENCY_RESULT_KEY_RESULT_CODE to resultCode,
                ADVISORY_CURRENCY_RESULT_KEY_CURRENCY_CODE to defaultCurrencyCode
            )
        )
    }

    private fun setupViewModel() {
        // Tied to the view lifecycle, so the observer stops with the view and is attached again
        // when the view is recreated.
        viewModel.currencies.observe(viewLifecycleOwner) { result ->
            when (result) {
                is CurrenciesResult.Loading -> showLoading()
                is CurrenciesResult.Success -> {
                    dismissLoading()
                    val list: MutableList<AdvisoryCurrencyItem> = ArrayList()
                    val defaultCurrency = viewModel.getDefaultCurrency()
                    // The reset row always comes first and is selected when the default is null,
                    // empty or blank.
                    list.add(
                        AdvisoryCurrencyItem.ResetItem(
                            isSelected = defaultCurrency.isNullOrBlank()
                        )
                    )
                    for (currency in result.currencies) {
                        // An exact string match: with a default of "EUR", only the "EUR" row is
                        // marked; "eur" would not be.
                        val isSelected = viewModel.getDefaultCurrency() == currency
                        list.add(
                            AdvisoryCurrencyItem.CurrencyItem(
                                currencyCode = currency,
                                isSelected = isSelected
                            )
                        )
                    }
                    advisoryAdapter.setItems(list)
                    // The whole list is replaced, so every row is redrawn.
                    advisoryAdapter.notifyDataSetChanged()
                }

                is CurrenciesResult.Empty -> {
                    dismissLoading()
                    // Empty, error and any other state send the same code, and the dialog stays
                    // open.
                    sendFragmentResult(FRAGMENT_RESULT_INVALID_CURRENCIES_ERROR_CODE)
                }

                is CurrenciesResult.Error -> {
                    dismissLoading()
                    sendFragmentResult(FRAGMENT_RESULT_INVALID_CURRENCIES_ERROR_CODE)
                }

                else -> {
                    dismissLoading()
                    sendFragmentResult(FRAGMENT_RESULT_INVALID_CURRENCIES_ERROR_CODE)
                }
            }
        }

        viewModel.defaultCurrencyResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is DefaultCurrencyResult.Loading -> showLoading()
                is DefaultCurrencyResult.Success -> {
                    dismissLoading()
                    // A blank code counts as a reset: it sends the reset code and broadcasts null
                    // rather than the blank string.
                    if (result.currencyCode.isNullOrBlank()) {
                        sendFragmentResult(FRAGMENT_RESULT_CURRENT_RESET_CODE)
                        viewModel.sendBroadcast(currencyCode = null)
                        dismiss()
                    } else {
                        sendFragmentResult(FRAGMENT_RESULT_CURRENCY_CHANGED_SUCCESS_CODE, result.currencyCode)
                        // The chosen code goes both to the fragment result and to the broadcast.
                        viewModel.sendBroadcast(currencyCode = result.currencyCode)
                        dismiss()
                    }
                }

                is DefaultCurrencyResult.AlreadySet -> {
                    dismissLoading()
                    // Nothing changed, so no broadcast is sent, but the caller still learns the
                    // current code.
                    sendFragmentResult(FRAGMENT_RESULT_CURRENCY_NO_CHANGED_CODE, result.currencyCode)
                    dismiss()
                }

                is DefaultCurrencyResult.Error -> {
                    dismissLoading()
                    sendFragmentResult(FRAGMENT_RESULT_CURRENCY_SETTING_ERROR_CODE)
                    dismiss()
                }

                else -> {
                    dismissLoading()
                    sendFragmentResult(FRAGMENT_RESULT_CURRENCY_SETTING_ERROR_CODE)
                    dismiss()
                }
            }
        }

        // Requested only after both observers are attached, so the first emission is handled.
        viewModel.getCurrencyList()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Asks the host activity to rebuild its options menu when this dialog attaches.
        activity?.invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created.
        setStyle(STYLE_NORMAL, com.zalnevan.uikit.R.style.AlertDialog_ZalneVan)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_fragment_advisory_currency, container, false)
        currenciesRV = view.findViewById(R.id.currencies_rv)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the progress dialog if it is still showing when the fragment goes away.
        dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Sized in onStart because the dialog and its window exist by then; this makes it fill
            // the screen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setWindowAnimations(com.zalnevan.uikit.R.style.Animation_ZalneVan_Dialog_EnterEnd)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogTitle = resources.getString(R.string.advisory_currency_fragment_title_text)
        // setupToolBar looks up the toolbar in the fragment's view, which exists by this point.
        setupToolBar(dialogTitle)
        advisoryAdapter = AdvisoryCurrencyAdapter { onItemClicked(it) }
        currenciesRV.setHasFixedSize(true)
        currenciesRV.layoutManager = LinearLayoutManager(
            currenciesRV.context
        )
        currenciesRV.addItemDecoration(
            DividerItemDecoration(
                currenciesRV.context,
                DividerItemDecoration.VERTICAL
            )
        )
        currenciesRV.adapter = advisoryAdapter
        // Runs last, so any result that arrives finds the adapter already attached.
        setupViewModel()
    }
}
