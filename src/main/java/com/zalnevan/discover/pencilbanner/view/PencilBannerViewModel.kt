/*
 * Exposes the banner use case to views, converting the flow it returns for a filter id into
 * LiveData.
 */
package com.zalnevan.discover.pencilbanner.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.zalnevan.discover.pencilbanner.usecase.GetPencilBanner

class PencilBannerViewModel(
    private val getPencilBanner: GetPencilBanner
) : ViewModel() {

    fun pencilBanner(filterId: String) = getPencilBanner(filterId).asLiveData()
}
