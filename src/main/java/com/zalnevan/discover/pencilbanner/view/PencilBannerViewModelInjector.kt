/*
 * Supplies the banner view model by treating the context as a FragmentActivity and resolving an
 * activity-scoped view model through Koin.
 */
package com.zalnevan.discover.pencilbanner.view

import android.content.Context
import androidx.fragment.app.FragmentActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class PencilBannerViewModelInjector(private val context: Context) :
    PencilBannerViewModelAccessor {

    override val activity: FragmentActivity by lazy {
        try {
            context as FragmentActivity
        } catch (exception: ClassCastException) {
            throw ClassCastException("Please ensure that the provided Context is a valid FragmentActivity")
        }
    }
    /**
     * The delegate expression reads activity, so the cast runs when the injector is built.
     */
    override val viewModel: PencilBannerViewModel by activity.viewModel()
}
