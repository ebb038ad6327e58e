/*
 * Declares what the banner view needs: its view model and host activity.
 */
package com.zalnevan.discover.pencilbanner.view

import androidx.fragment.app.FragmentActivity

interface PencilBannerViewModelAccessor {
    val viewModel: PencilBannerViewModel
    val activity: FragmentActivity
}
