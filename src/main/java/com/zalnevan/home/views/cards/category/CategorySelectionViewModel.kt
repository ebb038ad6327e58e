/*
 * Loads performers for a category and publishes each outcome as a CategoryStatus through LiveData.
 * It also reads and stores the selected sub-category for the current parentCategoryId through the
 * preference manager and explore utilities. parentCategoryId is shared mutable state:
 * selectedSubCategory, subCategoryList, titleResourceId, getSubCategoryData and
 * setSelectedSubCategory all key off it, so set it before reading them. getPerformers takes its
 * own category id and ignores parentCategoryId.
 */
package com.zalnevan.home.views.cards.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnevan.core.PreferenceManager
import com.zalnevan.explore.ExploreUtilities
import com.zalnevan.explore.models.SHGenre
import com.zalnevan.home.CategoryStatus
import com.zalnevan.home.ext.getParentCategoryNameId
import com.zalnevan.home.ext.getSelectedSubCategoryData
import com.zalnevan.home.ext.getCategoryFilterId
import com.zalnevan.home.ext.setSubCategoryFilter
import com.zalnevan.home.usecase.GetPerformerList
import kotlinx.coroutines.launch

class CategorySelectionViewModel(
    private val preferenceManager: PreferenceManager,
    private val exploreUtilities: ExploreUtilities,
    private val getPerformerList: GetPerformerList
) : ViewModel() {
    private val _performerRequestStatus: MutableLiveData<CategoryStatus> = MutableLiveData()
    val performerRequestStatus: LiveData<CategoryStatus>
        get() = _performerRequestStatus

    /**
     * Earlier launches are not cancelled, so several requests can post out of order; each status
     * carries categoryId so observers can tell which request it answers.
     */
    fun getPerformers(categoryId: Int) {
        viewModelScope.launch {
            try {
                getPerformerList(categoryId.toString()).collect {
                    it.onSuccess { performers ->
                        if (!performers.isNullOrEmpty()) {
                            _performerRequestStatus.value =
                                CategoryStatus.Success(categoryId, performers)
                        } else {
                            _performerRequestStatus.value = CategoryStatus.Empty(categoryId)
                        }
                    }
                    it.onFailure { throwable ->
                        _performerRequestStatus.value =
                            CategoryStatus.Error(categoryId, throwable.message)
                    }
                }
            } catch (e: Exception) {
                // An exception thrown by the flow itself yields Error without a message, whereas
                // onFailure passes throwable.message along.
                _performerRequestStatus.value = CategoryStatus.Error(categoryId)
            }
        }
    }

    /**
     * Defaults to the Sports genre, converting its id to Int.
     */
    var parentCategoryId: Int = SHGenre.Sports.id.toInt()

    /**
     * Read from preferences on every access, never cached, so it follows parentCategoryId changes
     * at once.
     */
    val selectedSubCategory: Int
        get() = preferenceManager.getCategoryFilterId(parentCategoryId)

    fun getSubCategoryData(subCategoryId: Int): SHGenre? {
        return exploreUtilities.getSelectedSubCategoryData(parentCategoryId, subCategoryId)
    }

    fun setSelectedSubCategory(subCategoryId: Int) {
        preferenceManager.setSubCategoryFilter(parentCategoryId, subCategoryId)
    }

    val subCategoryList: List<SHGenre>
        get() = exploreUtilities.getFiltersForCategoryId(parentCategoryId)

    val titleResourceId: Int?
        get() = getParentCategoryNameId(parentCategoryId)
}
