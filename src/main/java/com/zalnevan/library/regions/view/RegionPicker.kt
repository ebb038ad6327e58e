/*
 * Two FragmentManager extensions are the picker's entry points: one shows the dialog, and the
 * other receives the picked region back as a Region. Both calls must use the same request key.
 */
package com.zalnevan.library.regions.view

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.zalnevan.library.regions.usecase.model.Region
import com.zalnevan.library.regions.view.model.ParcelableRegion
import com.zalnevan.library.regions.view.model.toRegion

private const val TAG = "RegionPickerFragment"
const val REGION_PICKER_RESULT_KEY_PICKED_REGION = "REGION_PICKER_RESULT_KEY_PICKED_REGION"

fun FragmentManager.setRegionPickerResultListener(
        requestKey: String,
        lifecycleOwner: LifecycleOwner,
        listener: (Region) -> Unit
) {
    this.setFragmentResultListener(requestKey, lifecycleOwner) { _, result ->
        result.getParcelable<ParcelableRegion>(REGION_PICKER_RESULT_KEY_PICKED_REGION)?.let {
            listener.invoke(it.toRegion)
        }
    }
}

fun FragmentManager.showRegionPicker(pickedCountryCode: String, requestKey: String) {
    beginTransaction().apply {
        // Any picker already shown under the same tag is removed in the same transaction that adds
        // the new one, so only one stays.
        findFragmentByTag(TAG)?.let { remove(it) }
    }.add(RegionPickerFragment.newInstance(pickedCountryCode, requestKey), TAG).commit()
}
