/*
 * Keeps the state of a region picker: loadRegions fetches regions on viewModelScope, turns them
 * into items marked picked by code, and republishes them through the last filter used.
 * performFiltering builds a flat row list, putting a header before the suggested region and
 * another before the other regions, and leaves out any section that comes out empty;
 * publishResults posts that list to filteredRegions. lastConstraint links the two paths, so a
 * reload keeps the current filter text. Picking a region sets pickedRegion, then closePage.
 */
package com.zalnevan.library.regions.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnevan.library.regions.usecase.GetRegions
import com.zalnevan.library.regions.usecase.model.Region
import com.zalnevan.library.regions.view.model.RegionItem
import com.zalnevan.library.regions.view.model.meetsFilterConstraint
import com.zalnevan.library.regions.view.model.toUiModel
import kotlinx.coroutines.launch

internal class RegionPickerViewModel(
    private val getRegions: GetRegions
) : ViewModel() {

    /**
     * Counts header rows too, and is zero before the first publish.
     */
    val filteredRegionCount get() = filteredRegions.value?.size ?: 0
    fun getRegionItem(position: Int) = filteredRegions.value?.get(position)

    val filteredRegions = MutableLiveData<List<RegionItem>>()

    val pickedRegion = MutableLiveData<Region>()

    val closePage = MutableLiveData<Unit>()

    private var suggestedRegion: RegionItem.Item? = null
    private val otherRegions = mutableListOf<RegionItem.Item>()

    @Volatile
    private var lastConstraint: CharSequence = ""

    fun loadRegions(prePickedRegionCode: String, suggestedRegionCode: String) {
        viewModelScope.launch {
            val regions = getRegions(suggestedRegionCode)

            // Cleared before rebuilding, so a second load replaces the regions instead of
            // appending to them.
            suggestedRegion = null
            otherRegions.clear()

            suggestedRegion = regions.suggested.toUiModel(prePickedRegionCode)
            regions.others.forEach { region ->
                otherRegions.add(region.toUiModel(prePickedRegionCode))
            }

            // The last constraint is applied again; an empty one publishes every loaded region, unfiltered.
            publishResults(results = performFiltering(constraint = lastConstraint))
        }
    }

    fun onCloseButtonClicked() {
        closePage.value = Unit
    }

    fun onRegionItemPicked(region: Region) {
        pickedRegion.value = region
        onCloseButtonClicked()
    }

    fun performFiltering(constraint: CharSequence): List<RegionItem> {
        lastConstraint = constraint
        val results = mutableListOf<RegionItem>()

        val filteredSuggestedRegion: RegionItem.Item?
        val filteredRegions: List<RegionItem.Item>

        // Whitespace-only text counts as empty and shows all regions.
        val trimmedConstraint = constraint.trim()
        if (trimmedConstraint.isEmpty()) {
            filteredSuggestedRegion = suggestedRegion
            filteredRegions = otherRegions
        } else {
            filteredSuggestedRegion = suggestedRegion?.takeIf { it.meetsFilterConstraint(trimmedConstraint) }
            filteredRegions = otherRegions.filter { it.meetsFilterConstraint(trimmedConstraint) }
        }

        // For example, text that matches only two other regions yields HeaderRegion and two items,
        // with no suggested header.
        if (filteredSuggestedRegion != null) {
            results.add(RegionItem.HeaderSuggested)
            results.add(filteredSuggestedRegion)
        }

        if (filteredRegions.isNotEmpty()) {
            results.add(RegionItem.HeaderRegion)
            results.addAll(filteredRegions)
        }

        return results
    }

    fun publishResults(results: List<RegionItem>) {
        filteredRegions.value = results
    }
}
