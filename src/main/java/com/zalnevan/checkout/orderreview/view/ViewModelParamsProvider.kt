/*
 * Builds the Koin ViewModelOwner from a component on demand.
 */
package com.zalnevan.checkout.orderreview.view

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

internal class ViewModelParamsProvider(private val viewModel: ComponentCallbacks) :
    Function0<ViewModelOwner> {

    /**
     * The component must be a ViewModelStoreOwner, else the cast throws; a SavedStateRegistryOwner
     * is optional and null otherwise.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(
        viewModel as ViewModelStoreOwner,
        viewModel as? SavedStateRegistryOwner
    )
}
