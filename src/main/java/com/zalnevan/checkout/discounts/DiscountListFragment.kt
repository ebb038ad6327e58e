/*
 * Shows the current user's discount codes in a list and returns the codes the user picks to the
 * calling activity as an activity result. onCreate copies the nested argument bundle into a map
 * for the list view model before any view exists. onViewCreated binds the views, wires the
 * adapter, registers observers and only then starts loading, or shows an error and closes the
 * activity when there is no user id. Selection mode, as reported by the view model, decides which
 * observers are registered and whether the empty view and add buttons can appear. A code created
 * in the entry dialog arrives through the shared view model and is handed to the list view model
 * to be added.
 */
package com.zalnevan.checkout.discounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.checkout.R
import com.zalnevan.checkout.model.Discount
import com.zalnevan.core.R as CoreR
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.uikit.utils.showMessage
import com.zalnevan.uikit.utils.ToastUtils
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DiscountListFragment : ZalneVanFragment() {

    private lateinit var emptyView: LinearLayout
    private lateinit var listView: RecyclerView
    private lateinit var buttonContainer: LinearLayout
    private lateinit var applyButton: AppCompatButton
    private lateinit var floatingAddButton: FloatingActionButton
    private lateinit var floatingAddButtonEmpty: FloatingActionButton
    private lateinit var adapter: DiscountListAdapter

    /**
     * Scoped to this fragment, while the Koin sharedViewModel below is scoped to the host
     * activity, so both can reach the activity-scoped one.
     */
    private val listViewModel by viewModel<DiscountListViewModel>()
    private val sharedViewModel by sharedViewModel<DiscountSharedViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        zalneVanActivity.setupToolbar(R.string.checkout_discounts_title_gift_codes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Present only when newInstance(bundle) got a non-null bundle; otherwise setup receives an
        // empty map.
        val allArgs = arguments?.getBundle(ALL_ARGS)
        val args = hashMapOf<String, Any?>()
        allArgs?.let { bundle ->
            for (key in bundle.keySet()) {
                args[key] = bundle.get(key)
            }
        }
        listViewModel.setup(args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.discount_list, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listView = view.findViewById(R.id.listView)
        applyButton = view.findViewById(R.id.applyButton)
        floatingAddButton = view.findViewById(R.id.floatingAddButton)
        floatingAddButtonEmpty = view.findViewById(R.id.floatingAddButtonEmpty)
        emptyView = view.findViewById(R.id.emptyView)
        buttonContainer = view.findViewById(R.id.buttonContainer)

        // The observers touch adapter and applyButton, so setupViews must run first or the
        // lateinit access throws.
        setupViews()
        subscribeViewModel()

        // Loading needs the user id; without it the screen cannot show anything and exits.
        val userGuid = User.getInstance().userGuid
        if (userGuid != null) {
            listViewModel.loadAll(userGuid)
        } else {
            showErrorAndExit()
        }
    }

    private fun setupViews() {
        adapter = DiscountListAdapter(this)
        adapter.onItemClickListener = (object : DiscountListAdapter.OnClickListener {
            override fun onAddDiscountClicked() {
                showEntryDialog()
            }

            override fun onDiscountClicked(discount: Discount) {
                activity?.let {
                    // Opens the detail screen for the tapped discount; nothing happens if the
                    // fragment is already detached.
                    startActivity(
                        DiscountDetailActivity.newIntent(
                            it,
                            discount
                        )
                    )
                }
            }
        })
        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(context)

        applyButton.setOnClickListener {
            // Ids are comma-joined, so ids 3 and 7 become "3,7".
            val ids = adapter.getSelectedIds()
            // An empty joined string is passed as null rather than as an empty value.
            val idsString = ids.joinToString(",").let {
                if (it.isEmpty()) null else it
            }

            val intent = Intent()
            intent.putExtra("result_param_selected_ids", idsString)

            // The selected discounts are sent as one Gson JSON string beside the id list.
            intent.putExtra(
                "result_param_selected_discounts",
                ZalneVanGson.getInstance().toJson(adapter.getSelectedDiscounts())
            )

            activity?.let {
                // Returns RESULT_OK with both extras and closes the host activity.
                it.setResult(Activity.RESULT_OK, intent)
                it.finish()
            }
        }

        // Only outside selection mode does a full data change switch between the list and the
        // empty view, based on whether the adapter holds zero items.
        if (!listViewModel.isInSelectionMode()) {
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    val showEmptyView = adapter.itemCount == 0
                    toggleEmptyView(showEmptyView)
                }
            })
        }
    }

    private fun showEntryDialog() {
        val dialog = com.zalnevan.checkout.discounts.DiscountEntryDialog.newInstance()
        dialog.show(childFragmentManager, ENTRY_DIALOG_FRAGMENT_TAG)
    }

    private fun showErrorAndExit() {
        ToastUtils.showLongToast(
            activity,
            resources.getString(CoreR.string.global_backend_error_try_later)
        )
        // The activity is finished with RESULT_CANCELED 2000 ms after the toast; if the fragment
        // is detached by then, nothing happens.
        Handler().postDelayed({
            activity?.let {
                it.setResult(Activity.RESULT_CANCELED)
                it.finish()
            }
        }, 2000)
    }

    private fun subscribeViewModel() {
        listViewModel.listData
            .observe(viewLifecycleOwner, Observer { items -> adapter.setItems(items) })

        listViewModel.discountsUpdateStatus.observe(
            viewLifecycleOwner,
            Observer { requestStatus ->
                when (requestStatus) {
                    // Loading shows the shared progress dialog; Success and every other status
                    // dismiss it.
                    RequestStatus.Loading -> ZalneVanProgressDialog.getInstance()
                        .showDialog(zalneVanActivity)
                    RequestStatus.Success -> {
                        ZalneVanProgressDialog.getInstance().dismissDialog()
                    }
                    else -> {
                        ZalneVanProgressDialog.getInstance().dismissDialog()
                        // A RESOURCE_NOT_FOUND error counts as an empty list, not a failure; in
                        // selection mode false is passed, so the list stays shown without the
                        // empty view. Any other error closes the screen through showErrorAndExit.
                        if ((requestStatus as RequestStatus.Error).errorString == "RESOURCE_NOT_FOUND") {
                            adapter.setItems(mutableListOf())
                            toggleEmptyView(!listViewModel.isInSelectionMode())
                        } else {
                            showErrorAndExit()
                        }
                    }
                }
            })

        listViewModel.isApplySelectedAvailable
            .observe(
                viewLifecycleOwner,
                Observer { available ->
                    buttonContainer.visibility = if (available) View.VISIBLE else View.GONE
                })

        listViewModel.isApplySelectedEnabled
            .observe(
                viewLifecycleOwner,
                Observer { isEnabled ->
                    applyButton.isEnabled = isEnabled
                })

        listViewModel.isApplySelectedMultiple
            .observe(
                viewLifecycleOwner,
                Observer { isMultiple ->
                    applyButton.text =
                        resources.getQuantityString(
                            R.plurals.discounts_message_apply_code,
                            isMultiple.let {
                                // Quantity 2 picks the plural wording for several codes and 1 the
                                // singular; no real count is used.
                                if (it) 2 else 1
                            })
                })

        // Fires with the id of a newly created code; it is passed on only when a user id exists.
        sharedViewModel.discountJustCreatedId
            .observe(viewLifecycleOwner, { guid ->
                val userGuid = User.getInstance().userGuid
                if (userGuid != null) {
                    listViewModel.addDiscount(userGuid, guid)
                }
            })

        // Outside selection mode a failed single-discount load only shows a message on the root
        // view and keeps the screen open, unlike a failed list load.
        if (!listViewModel.isInSelectionMode()) {
            listViewModel.discountLoadingStatus.observe(
                viewLifecycleOwner,
                Observer { status ->
                    when (status) {
                        RequestStatus.Loading -> ZalneVanProgressDialog.getInstance()
                            .showDialog(activity)
                        RequestStatus.Success -> {
                            ZalneVanProgressDialog.getInstance().dismissDialog()
                        }
                        else -> {
                            ZalneVanProgressDialog.getInstance().dismissDialog()
                            val root = requireView()
                            root.showMessage(
                                CoreR.string.global_backend_error_try_later
                            )
                        }
                    }
                })

            // Each fetched discount is handed to the adapter on its own.
            listViewModel.fetchedDiscount.observe(viewLifecycleOwner,
                Observer { discount -> adapter.setNewItem(discount) })
        }

        // In selection mode the updated list is passed together with the last created id from the
        // shared view model; with no id yet, the update is skipped.
        if (listViewModel.isInSelectionMode()) {
            listViewModel.updatedListData.observe(
                viewLifecycleOwner,
                Observer { items ->
                    val id = sharedViewModel.discountJustCreatedId.value
                    id?.let {
                        adapter.setNewItem(id, items)
                    }
                }
            )
        }
    }

    /**
     * Outside selection mode this shows either the empty view with its own add button or the list
     * with the floating add button, reattaching click listeners on each call. In selection mode
     * both add buttons stay hidden, and a true argument hides the list but leaves emptyView as it
     * was.
     */
    private fun toggleEmptyView(isShown: Boolean) {
        if (isShown) {
            listView.visibility = View.GONE
            floatingAddButton.visibility = View.GONE
            if (!listViewModel.isInSelectionMode()) {
                floatingAddButtonEmpty.setOnClickListener { showEntryDialog() }
                emptyView.visibility = View.VISIBLE
            }
        } else {
            listView.visibility = View.VISIBLE
            if (!listViewModel.isInSelectionMode()) {
                floatingAddButton.visibility = View.VISIBLE
                floatingAddButton.setOnClickListener { showEntryDialog() }
            } else {
                floatingAddButton.visibility = View.GONE
            }
            emptyView.visibility = View.GONE
        }
    }

    companion object {
        private const val ENTRY_DIALOG_FRAGMENT_TAG = "entry_dialog"
        private const val ALL_ARGS = "all_args"

        /**
         * Empty arguments make onCreate find no ALL_ARGS, so setup gets an empty map.
         */
        fun newInstance(): DiscountListFragment {
            return DiscountListFragment().apply {
                arguments = Bundle()
            }
        }

        /**
         * The caller's bundle is nested under ALL_ARGS; a null bundle gives the same result as the
         * no-argument version.
         */
        fun newInstance(bundle: Bundle?): DiscountListFragment {
            return DiscountListFragment().apply {
                arguments = Bundle().apply {
                    if (bundle != null) {
                        putBundle(ALL_ARGS, bundle)
                    }
                }
            }
        }
    }
}
