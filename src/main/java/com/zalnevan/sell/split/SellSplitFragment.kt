/*
 * Hosts a Compose screen for choosing how a sale's seats are split, and hands the chosen option
 * back to the caller as a fragment result. newInstance packs the seat count, any starting option
 * and a back-behavior flag into the arguments. onCreate reads them into fields, and onCreateView
 * passes them to SellSplitViewModel.setup before drawing SellSplitScreen. UI callbacks become view
 * model events, and the view model answers through its viewState and a stream of one-shot events.
 * When that stream emits SendResult, the option held in viewState is published under
 * SELL_SPLIT_RESULT_KEY.
 */
package com.zalnevan.sell.split

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.zalnevan.sell.models.SplitOption
import com.zalnevan.sell.split.ui.SellSplitScreen
import com.zalnevan.uikit.compose.theme.ZalneVanTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SellSplitFragment : Fragment() {
    /**
     * Set only from the arguments in onCreate, so it stays 0 if no count was passed.
     */
    private var seatsNumber: Int = 0
    private var splitOption: SplitOption? = null
    private var isParentCloseOnBack: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults: 0 seats, no option, and back pops this
        // screen instead of finishing the activity.
        arguments?.apply {
            seatsNumber = getInt(SEATS_NUMBER)
            isParentCloseOnBack = getBoolean(IS_PARENT_CLOSE_ON_BACK)
            // The nullable cast yields null when no option was stored, which happens when
            // newInstance received a null option.
            splitOption = getSerializable(SPLIT_OPTION) as SplitOption?
        }
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {

                val viewModel: SellSplitViewModel = getViewModel()
                // setup gets the values read in onCreate, including any option that an earlier
                // change wrote back into the arguments.
                viewModel.setup(seatsNumber, splitOption)

                ZalneVanTheme {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colors.background
                    ) {
                        // Each option change goes to the field and into the arguments, so a
                        // recreated fragment restores the latest choice in onCreate, and it is
                        // also passed to the view model as an event.
                        SellSplitScreen(
                            onBackClick = {
                               if (isParentCloseOnBack){
                                   // Closing on back ends the whole hosting activity, not just
                                   // this screen.
                                   activity?.finish()
                               }else {
                                   parentFragmentManager.popBackStack()
                               }
                            },
                            onSplitOptionChange = { splitOption ->
                                this@SellSplitFragment.splitOption = splitOption
                                arguments?.putSerializable(SPLIT_OPTION, splitOption)
                                viewModel.on(
                                    SellSplitViewModel.ViewEvent.SplitOptionChange(splitOption)
                                )
                            },
                            onDoneButtonClick = {
                                viewModel.on(SellSplitViewModel.ViewEvent.DoneClick)
                            },
                            viewState = viewModel.viewState
                        )
                    }
                }

                // Hide the soft keyboard once when the screen is shown
                val keyboardController = LocalSoftwareKeyboardController.current
                // Keyed on a constant, so it runs once each time this content enters composition.
                LaunchedEffect(true) {
                    keyboardController?.hide()
                }

                // Keyed on the flow itself, so collection restarts only if the view model exposes
                // a different flow instance; events other than SendResult are ignored.
                LaunchedEffect(viewModel.oneShotEvents) {
                    viewModel.oneShotEvents.collect { event ->
                        when (event) {
                            SellSplitViewModel.OneShotEvent.SendResult -> {
                                sendFragmentResult(viewModel)
                            }

                            else -> Unit
                        }
                    }
                }
            }
        }

    /**
     * Reads the option from viewState rather than the fragment's field, so the result carries what
     * the view model holds when it emits SendResult; this method does not close the screen.
     */
    private fun sendFragmentResult(viewModel: SellSplitViewModel) {
        setFragmentResult(
            SELL_SPLIT_RESULT_KEY, bundleOf(
                SPLIT_OPTION_PARAM to viewModel.viewState.splitOption
            )
        )
    }

    companion object {
        /**
         * Public keys a listener uses to register for the result and read the chosen option from
         * its bundle.
         */
        const val SELL_SPLIT_RESULT_KEY = "sell_split_result_key"
        const val SPLIT_OPTION_PARAM = "split_option_param"

        private const val SEATS_NUMBER = "seats_number"
        private const val SPLIT_OPTION = "split_option"
        private const val IS_PARENT_CLOSE_ON_BACK = "is_parent_close_on_back"

        /**
         * A null option is stored as given and read back as null in onCreate.
         */
        @JvmStatic
        fun newInstance(seatsNumber: Int, splitOption: SplitOption?,isParentCloseOnBack:Boolean) = SellSplitFragment().apply {
            arguments = Bundle().apply {
                putInt(SEATS_NUMBER, seatsNumber)
                putSerializable(SPLIT_OPTION, splitOption)
                putBoolean(IS_PARENT_CLOSE_ON_BACK, isParentCloseOnBack)
            }
        }
    }
}
