/*
 * Hosts a Compose screen where the user picks a number of seats, starting from a count passed in
 * the fragment arguments. onCreate reads the starting count and the close behaviour that
 * newInstance stored. onCreateView gets a Koin view model, forwards count changes and the done
 * click to it as events, and listens for its one-shot events. When the view model emits
 * SendResult, the count in its view state is published as a fragment result for the parent to
 * read.
 */
package com.zalnevan.sell.seatsnumber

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
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.zalnevan.sell.seatsnumber.ui.SellSeatsNumberScreen
import com.zalnevan.uikit.compose.theme.ZalneVanTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SellSeatsNumberFragment : Fragment() {

    /**
     * Last known seat count; it stays 0 if the arguments lack the key, because Bundle.getInt falls
     * back to 0.
     */
    private var seatsNumber = 0

    /**
     * When true, closing the screen finishes the host activity instead of popping only this
     * fragment.
     */
    private var isParentCloseOnBack = false

    companion object {
        const val MAX_NUMBER_TICKETS = 8
        /**
         * A parent must listen under this key; the count arrives in the result bundle under
         * SEATS_NUMBER_PARAM.
         */
        const val SELL_SEATS_NUMBER_RESULT_KEY = "sell_seats_number_result_key"
        const val SEATS_NUMBER_PARAM = "seats_number_param"
        private const val IS_PARENT_CLOSE_ON_BACK = "is_parent_close_on_back"
        private const val SEATS_NUMBER = "seats_number"

        /**
         * Values go into arguments rather than fields, so they survive when the system recreates
         * the fragment.
         */
        @JvmStatic
        fun newInstance(
            seatsNumber: Int,
            isParentCloseOnBack: Boolean
        ) = SellSeatsNumberFragment().apply {
            arguments = Bundle().apply {
                putInt(SEATS_NUMBER, seatsNumber)
                putBoolean(IS_PARENT_CLOSE_ON_BACK, isParentCloseOnBack)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, both fields keep their defaults of 0 and false.
        arguments?.also {
            isParentCloseOnBack = it.getBoolean(IS_PARENT_CLOSE_ON_BACK)
            seatsNumber = it.getInt(SEATS_NUMBER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Called on each composition; Koin returns the same instance while the fragment's
            // ViewModelStore lives.
            val viewModel: SellSeatsNumberFragmentViewModel = getViewModel()

            // This runs during composition, so it can run again on later compositions. A changed
            // count is kept in seatsNumber and the arguments, so a rerun keeps the user's choice.
            viewModel.setup(seatsNumber)

            ZalneVanTheme {
                Surface(
                    color = MaterialTheme.colors.background,
                    modifier = Modifier.fillMaxSize()
                ) {
                    SellSeatsNumberScreen(
                        closeScreen = {
                            if (isParentCloseOnBack) {
                                // Closes the whole activity, not just this screen.
                                activity?.finish()
                            } else {
                                parentFragmentManager.popBackStack()
                            }
                        },
                        onNumbersOfSeatsChange = { seats ->
                            seatsNumber = seats
                            arguments?.putInt(SEATS_NUMBER, seats)
                            viewModel.on(
                                event = SellSeatsNumberFragmentViewModel.ViewEvent.NumberSeatsChange(seats)
                            )
                        },
                        onDoneClick = {
                            viewModel.on(
                                event = SellSeatsNumberFragmentViewModel.ViewEvent.DoneClick
                            )
                        },
                        viewState = viewModel.viewState
                    )
                }
            }

            // Keyed on the flow instance, so collection starts once and restarts only if a
            // different flow is returned; it stops when this composition leaves.
            LaunchedEffect(key1 = viewModel.oneShotEvents) {
                viewModel.oneShotEvents.collect {
                    when (it) {
                        SellSeatsNumberFragmentViewModel.OneShotEvent.SendResult -> {
                            sendFragmentResult(viewModel)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the count from the view model's state, not seatsNumber, so the result matches what the
     * view model holds when it asks to send.
     */
    internal fun sendFragmentResult(viewModel: SellSeatsNumberFragmentViewModel) =
        setFragmentResult(
            requestKey = SELL_SEATS_NUMBER_RESULT_KEY,
            result = bundleOf(SEATS_NUMBER_PARAM to viewModel.viewState.seatsNumber)
        )
}
