/*
 * Exposes the explore pencil banner and the Zatca banner as LiveData, with failed use-case results
 * turned into null values.
 */
package com.zalnevan.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.zalnevan.discover.pencilbanner.usecase.GetPencilBanner
import com.zalnevan.discover.pencilbanner.usecase.model.PencilBannerPosition
import com.zalnevan.home.usecase.GetZatca

class ExploreViewModel(
    private val getPencilBanner: GetPencilBanner,
    private val getZatbaBanner: GetZatca
) : ViewModel() {

    /**
     * Each call builds a new LiveData over a new upstream flow.
     */
    fun pencilBanner() =
        PencilBannerMappedFlow(getPencilBanner.invoke(PencilBannerPosition.EXPLORE)).asLiveData()

    fun zatcaBanner() = ZatcaBannerMappedFlow(getZatbaBanner.invoke()).asLiveData()
}
