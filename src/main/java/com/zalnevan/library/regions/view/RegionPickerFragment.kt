/*
 * Shows a full-screen dialog of regions with a search box, and returns the chosen one through the
 * fragment result API. The fragment keeps no list state of its own. RegionPickerViewModel loads
 * regions from the picked code and the locale's country, filters them when the adapter's filter
 * runs, and exposes LiveData that the fragment observes. A new filtered list redraws the rows, a
 * picked region is sent as a ParcelableRegion under the caller's request key, and closePage
 * dismisses the dialog.
 */
package com.zalnevan.library.regions.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.zalnevan.library.regions.view.model.toParcelableRegion
import com.zalnevan.regionsview.R
import com.zalnevan.regionsview.databinding.FragmentRegionPickerBinding
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class RegionPickerFragment : DialogFragment() {
    
    /**
     * Lazy, so the adapter is built on first use inside onCreateView and not when the fragment is
     * constructed.
     */
    private val adapter: RegionListAdapter by lazy { RegionListAdapter(viewModel, viewLifecycleOwner) }
    
    private val viewModel: RegionPickerViewModel by viewModel()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, com.zalnevan.uikit.R.style.AlertDialog_ZalneVan)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frBinding: FragmentRegionPickerBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_region_picker, container, false)
    
        frBinding.viewModel = viewModel
        frBinding.lifecycleOwner = this
    
        frBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
        
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke starts a filter pass: work runs on a worker thread, and the
                // results reach the view model on the UI thread.
                adapter.filter.filter(s)
            }
        })
        // The list's own size never depends on how many rows match, which lets RecyclerView skip
        // relayout on each change.
        frBinding.regionRv.setHasFixedSize(true)
        frBinding.regionRv.adapter = adapter
        return frBinding.root
    }
    
    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, and matching the parent makes the picker fill the
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribe()
        // A missing argument becomes an empty code. The locale's country is passed as a second
        // hint.
        val pickedCountryCode = arguments?.getString(EXTRA_PICKED_REGION_CODE) ?: ""
        val geoCountry = Locale.getDefault().country
        viewModel.loadRegions(pickedCountryCode, geoCountry)
    }
    
    private fun subscribe() {
        // Every new filtered list redraws all rows, since the adapter has no per-item diff.
        viewModel.filteredRegions.observe(viewLifecycleOwner) { if ( it != null ) adapter.notifyDataSetChanged() }
        viewModel.pickedRegion.observe(viewLifecycleOwner) {
            if ( it != null ) {
                // This key must match the one given to setRegionPickerResultListener, or no
                // listener receives the region.
                val requestKey = arguments?.getString(EXTRA_REQUEST_KEY) ?: ""
                setFragmentResult(requestKey, bundleOf(REGION_PICKER_RESULT_KEY_PICKED_REGION to it.toParcelableRegion))
            }
        }
        // This variant does not throw if the state has already been saved.
        viewModel.closePage.observe(viewLifecycleOwner) { if ( it != null ) dismissAllowingStateLoss() }
    }
    
    companion object {
        
        private const val EXTRA_PICKED_REGION_CODE = "EXTRA_PICKED_REGION_CODE"
        private const val EXTRA_REQUEST_KEY = "EXTRA_REQUEST_KEY"
        
        fun newInstance(
                pickedCountryCode: String,
                requestKey: String
        ): RegionPickerFragment = RegionPickerFragment().also {
            // Both values travel in the arguments bundle, so a recreated fragment still reads them
            // in onViewCreated.
            it.arguments = bundleOf(EXTRA_PICKED_REGION_CODE to pickedCountryCode, EXTRA_REQUEST_KEY to requestKey)
        }
    }
}
