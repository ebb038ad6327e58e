/*
 * Shows a full-screen list of subcategories for a parent category whose id comes from the fragment
 * arguments. Tapping a different subcategory stores it in the view model, shows a progress dialog
 * and requests performers. The observed request status is passed to the listener, and then the
 * progress dialog and this dialog are closed. The view model holds the title, list, current
 * selection and status. setListener must be called before any status arrives.
 */
package com.zalnevan.home.views.cards.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.home.CategoryStatus
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CategorySelectionDialogFragment : DialogFragment() {

    /**
     * Lateinit and set only through setListener, so reading it in a status branch fails if no
     * listener was given.
     */
    private lateinit var subCategoryUpdatedListener: SubCategoryUpdatedListener
    private lateinit var subCategoryRV: RecyclerView
    private lateinit var categorySelectionAdapter: CategorySelectionAdapter
    private val progressDialog by inject<ZalneVanProgressDialog>()
    private val viewModel by viewModel<CategorySelectionViewModel>()

    private fun dismissLoading() {
        progressDialog.dismissDialog()
    }

    /**
     * Gives an empty string when the view model has no title resource id or the fragment has no
     * context.
     */
    private fun getTitleString() = viewModel.titleResourceId?.let { context?.getString(it) }.orEmpty()

    /**
     * Success, Error and Empty notify the listener only when getSubCategoryData returns data for
     * the status's categoryId. When it returns null, nothing is called and both dialogs stay open.
     */
    private fun observePerformerRequestStatus() {
        viewModel.performerRequestStatus.observe(viewLifecycleOwner) {
            when (it) {
                is CategoryStatus.Success -> {
                    subCategoryUpdatedListener.let { listener ->
                        viewModel.getSubCategoryData(it.categoryId)?.let { subCategoryData ->
                            listener.onLoadedPerformerList(subCategoryData, it.items)
                            dismissLoading()
                            dismiss()
                        }
                    }
                }
                is CategoryStatus.Error -> {
                    subCategoryUpdatedListener.let { listener ->
                        viewModel.getSubCategoryData(it.categoryId)?.let { subCategoryData ->
                            listener.onLoadedPerformerError(subCategoryData)
                            dismissLoading()
                            dismiss()
                        }
                    }
                }
                is CategoryStatus.Empty -> subCategoryUpdatedListener.let { listener ->
                        viewModel.getSubCategoryData(it.categoryId)?.let { subCategoryData ->
                            listener.onLoadedEmptyList(subCategoryData)
                            dismissLoading()
                            dismiss()
                        }
                    }
                else -> {
                    dismissLoading()
                    dismiss()
                }
            }
        }
    }

    /**
     * A null id dismisses the dialog, and so does tapping the current selection. For example, with
     * selection 5, tapping 5 closes the dialog while tapping 7 starts loading performers for 7.
     */
    private fun onItemClicked(subCategoryId: Int?) {
        subCategoryId?.let {
            if (it != viewModel.selectedSubCategory) {
                showLoading()

                // Stored before the request, so a list rebuilt in onViewCreated marks this
                // subcategory as selected.
                viewModel.setSelectedSubCategory(it)
                viewModel.getPerformers(it)
            } else {
                dismiss()
            }
        } ?: dismiss()
    }

    private fun showLoading() {
        progressDialog.showDialog(this, false, R.id.progress_dialog_container)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Asks the host activity to rebuild its options menu while this dialog is attached.
        activity?.invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.zalnevan.uikit.R.style.AlertDialog_ZalneVan)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.category_selection_list, container, false).also {
            subCategoryRV = it.findViewById(R.id.category_selection_rv)
        }
    }

    /**
     * Closes the progress dialog so it does not outlive this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, where the dialog's window exists. The layout stretches the window to
        // fill the screen.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setWindowAnimations(com.zalnevan.uikit.R.style.Animation_ZalneVan_Dialog_EnterEnd)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // Set before the title and list are read from the view model below.
            viewModel.parentCategoryId = it.getInt(EXTRA_CATEGORY_ID_KEY)
        }

        setupToolBar(getTitleString())

        // The adapter reports taps as subcategory ids, which may be null.
        categorySelectionAdapter = CategorySelectionAdapter(::onItemClicked)

        subCategoryRV.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(subCategoryRV.context)
            addItemDecoration(DividerItemDecoration(subCategoryRV.context, DividerItemDecoration.VERTICAL))
            adapter = categorySelectionAdapter
        }

        // Each subcategory is wrapped with a flag that is true only when its id equals the stored
        // selection. A null list leaves the adapter without items.
        viewModel.subCategoryList?.map {
            val isSelected = viewModel.selectedSubCategory == it.id
            SubCategoryItem(it, isSelected)
        }?.let {
            categorySelectionAdapter.setItems(it)
        }

        // The status is observed with the view's lifecycle, so updates stop when the view is
        // destroyed.
        observePerformerRequestStatus()
    }

    fun setListener(listener: SubCategoryUpdatedListener) {
        this.subCategoryUpdatedListener = listener
    }

    companion object {
        private const val EXTRA_CATEGORY_ID_KEY = "EXTRA_CATEGORY_ID"
        const val TAG = "CategorySelectionDialogFragment"
        @JvmStatic
        @JvmOverloads
        fun newInstance(categoryId: Int) = CategorySelectionDialogFragment().apply {
            arguments = bundleOf(
                EXTRA_CATEGORY_ID_KEY to categoryId
            )
        }
    }
}
