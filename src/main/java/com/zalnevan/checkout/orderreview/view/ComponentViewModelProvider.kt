/*
 * Supplies OrderReviewViewModel on demand as a Function0, suited to lazy initialization, resolving
 * it through Koin from the viewModel component.
 */
package com.zalnevan.checkout.orderreview.view

import android.content.ComponentCallbacks
import org.koin.androidx.viewmodel.ViewModelOwnerDefinition
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ComponentViewModelProvider(
    private val viewModel: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: ViewModelOwnerDefinition,
    private val parameters: ParametersDefinition?
) : Function0<OrderReviewViewModel> {

    /**
     * Each call asks Koin for the view model scoped to owner, with the stored qualifier and
     * parameters.
     */
    override fun invoke(): OrderReviewViewModel = viewModel.getViewModel(
        qualifier,
        OrderReviewViewModel::class,
        owner,
        parameters,
    )

}
